package com.galmeto.base.service

/**
 * A refusal answer of the server: its code and message.
 */
class ApiException(val code: Int, message: String?) : RuntimeException(message)
