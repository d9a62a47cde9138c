package com.bramelia.android.login.register.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON body of POST "schools/search". A null field is left out of the JSON, so it does not
 * narrow the search. The slots follow SchoolFragment, the caller the registration runs through.
 */
public class SchoolQuery {

    private final String name;
    @SerializedName("type_id")
    private final Integer typeId;
    @SerializedName("state_id")
    private final Integer stateId;
    @SerializedName("district_id")
    private final int districtId;
    @SerializedName("category_id")
    private final Integer categoryId;

    public SchoolQuery(String name, Integer typeId, Integer stateId, int districtId, Integer categoryId) {
        this.name = name;
        this.typeId = typeId;
        this.stateId = stateId;
        this.districtId = districtId;
        this.categoryId = categoryId;
    }
}
