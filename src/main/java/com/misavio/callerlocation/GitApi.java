/*
 * Declares two Retrofit form-encoded POST calls: one creates a user profile from a phone number,
 * the other posts an install referrer and device id under a user id and registration id placed in
 * the URL path.
 */
package com.misavio.callerlocation;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface GitApi
{
     @FormUrlEncoded
     @POST("/api/v1/users/")
     Call<Object> createUserProfile(
             @Field("phone") String phonenumber



     );
     @FormUrlEncoded
     @POST("/api/v1/users/{users}/installs/{installs}")
     Call<Object> postInstallReferrer(
             @Path("users") String userId,
             @Path("installs") String registrationId,

             @Field("condition_id") String referrer_url,
             @Field("device_id") String android_id

            );

}
