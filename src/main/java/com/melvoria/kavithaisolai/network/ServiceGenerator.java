package com.melvoria.kavithaisolai.network;

import android.os.Handler;
import android.os.Looper;

import com.melvoria.kavithaisolai.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    /**
     * Builds the service on AppConstants.Url as it stands at the call, so a changed base address
     * takes effect for every later request. Callbacks run on the main thread, where the callers
     * touch views and show Toasts.
     */
    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.Url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(serviceClass);
    }
}
