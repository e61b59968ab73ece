/*
 * Every call builds its API on the current apiHost with the current uid and token, so a new user
 * or host applies from the next request on.
 */
package com.galmeto.base.service

import com.future.network.NetworkManager
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base of the repositories: API interfaces on the configured server, sent with the user's uid and
 * token, and answers unwrapped on the main thread.
 */
abstract class BaseReposity {
    protected fun <T> api(service: Class<T>): T =
        NetworkManager.getInstance().retrofit(EnvironmentConfig.apiHost) {
            mapOf("uid" to UserInfoManager.getUserId().toString(), "token" to UserInfoManager.getUserToken())
        }.create(service)

    /** The data of a code-200 answer, else an ApiException with the server's message. */
    protected fun <T> Observable<BaseResult<T>>.unwrap(): Observable<T> =
        map { result ->
            if (result.code != 200) throw ApiException(result.code, result.msg)
            // A code-200 answer with null data also fails, as ApiException "empty data".
            // Exceptions thrown inside map reach subscribers as errors.
            result.data ?: throw ApiException(result.code, "empty data")
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
