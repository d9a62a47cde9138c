/*
 * Retrofit endpoint that fetches the district list, putting the given id into the ppd/{id} path.
 */
package com.bramelia.android.login.register.data.service;

import com.bramelia.android.login.register.data.model.District;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DistrictService {

    @GET("ppd/{id}")
    Call<List<District>> fetch(@Path("id") int id);

}
