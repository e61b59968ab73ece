package com.galmeto.base.utils

/**
 * Input checks.
 */
object VerificationUtils {
    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    @JvmStatic
    fun machPhoneNum(phone: CharSequence?): Boolean = phone != null && Regex("1[3-9]\\d{9}").matches(phone)
}
