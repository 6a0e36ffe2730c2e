/*
 * Builds an Adyen card from the values JavaScript passes, after checking the expiry month and
 * year. It resolves with the card serialized under the given encryption key, and any thrown error
 * becomes an ENCRYPTION_ERROR rejection.
 */
package com.br.melnelix.modules

import adyen.com.adyencse.pojo.Card

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.util.Date

class CardEncryptedModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  override fun getName(): String {
    return "CardEncryptedModuleAndroid"
  }

  @ReactMethod
  fun getEncryptedCard(cardMonth: String?, cardYear: String?, holderName: String?, verificationCode: String?, number: String?, credicardEncryptionKey: String?, promise: Promise) {
    try {

      // Null or non-numeric text fails toIntOrNull; a valid month is passed on without leading
      // zeros, so "05" reaches the builder as "5".
      val cardMonthInt = cardMonth?.toIntOrNull()
      if (cardMonthInt == null || cardMonthInt !in 1..12) {
        promise.reject("INVALID_CARD_MONTH", "Invalid card month: $cardMonth. Must be between 01 and 12.")
        return
      }

      val cardYearInt = cardYear?.toIntOrNull()
      if (cardYearInt == null || cardYearInt !in 2000..2099) {
        promise.reject("INVALID_CARD_YEAR", "Invalid card year: $cardYear. Must be between 2000 and 2099.")
        return
      }

      val builder: Card.Builder = Card.Builder()
      builder.setExpiryMonth(cardMonthInt.toString())
      builder.setExpiryYear(cardYearInt.toString())
      builder.setHolderName(holderName)
      builder.setCvc(verificationCode)
      builder.setNumber(number)
      // The generation time is stamped here when the card is built; the caller does not supply it.
      builder.setGenerationTime(Date())

      val card: Card = builder.build()
      promise.resolve(card.serialize(credicardEncryptionKey))

    } catch (e: Exception) {
      promise.reject("ENCRYPTION_ERROR", e.message, e)
    }

  }
}
