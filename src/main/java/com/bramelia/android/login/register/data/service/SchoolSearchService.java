/*
 * Retrofit endpoint that POSTs a SchoolQuery as the request body to schools/search and parses the
 * reply as a list of schools.
 */
package com.bramelia.android.login.register.data.service;

import com.bramelia.android.login.register.data.model.School;
import com.bramelia.android.login.register.data.model.SchoolQuery;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SchoolSearchService {
    @POST("schools/search")
    Call<List<School>> search(@Body SchoolQuery schoolQuery);
}
