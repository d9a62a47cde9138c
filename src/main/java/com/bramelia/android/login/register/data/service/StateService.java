/*
 * Retrofit endpoint that GETs the states path and parses the reply as a list of states.
 */
package com.bramelia.android.login.register.data.service;

import com.bramelia.android.login.register.data.model.State;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StateService {

    @GET("states")
    Call<List<State>> getStates();

}
