/*
 * Checks card encryption by a round trip: an RSA key pair is made, its public half is handed to
 * the module as a string, and the output is opened with the private key to find the card JSON. It
 * then checks the error codes for month 13, a two-digit year and a key that doesn't parse.
 */
package com.br.melnelix.modules

import com.br.melnelix.AppTest
import com.br.melnelix.JsPromise
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.KeyPairGenerator
import java.security.Security
import java.security.interfaces.RSAPublicKey
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CardEncryptedModuleTest : AppTest() {
    @Test
    fun getEncryptedCardEncryptsWithTheGivenKeyAndRejectsBadInput() {
        // Android has the BC provider built in; the JVM doesn't.
        Security.addProvider(BouncyCastleProvider())
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val publicKey = keys.public as RSAPublicKey
        // The key string is the public exponent and the modulus in hex, joined by a pipe.
        val key = "${publicKey.publicExponent.toString(16)}|${publicKey.modulus.toString(16)}"
        val card = startApp().module("CardEncryptedModuleAndroid") as CardEncryptedModule
        fun encrypt(month: String, year: String, key: String) =
            JsPromise().also { offMain { card.getEncryptedCard(month, year, "Ana Souza", "737", "4111111111111111", key, it) } }

        // "adyenan0_1_1$" + the AES key under RSA + "$" + the 12-byte nonce and the card under AES/CCM.
        val (aesKey, sealed) = (encrypt("03", "2030", key).value as String).split("$").drop(1).map { Base64.getMimeDecoder().decode(it) }
        val rsa = Cipher.getInstance("RSA/None/PKCS1Padding", "BC").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        val aes = Cipher.getInstance("AES/CCM/NoPadding", "BC")
        // The first 12 bytes of the sealed part are the nonce; the rest is the ciphertext with its
        // CCM tag, checked by doFinal.
        aes.init(Cipher.DECRYPT_MODE, SecretKeySpec(rsa.doFinal(aesKey), "AES"), IvParameterSpec(sealed.copyOf(12)))
        val cardJson = String(aes.doFinal(sealed.copyOfRange(12, sealed.size)))
        // The month goes in as "03" but is expected as "3", so the leading zero must be dropped in
        // the JSON.
        assertTrue(cardJson, cardJson.contains("\"number\":\"4111111111111111\"") && cardJson.contains("\"expiryMonth\":\"3\""))
        assertEquals("INVALID_CARD_MONTH", encrypt("13", "2030", key).code)
        assertEquals("INVALID_CARD_YEAR", encrypt("03", "30", key).code)
        assertEquals("ENCRYPTION_ERROR", encrypt("03", "2030", "not-a-key").code)
    }
}
