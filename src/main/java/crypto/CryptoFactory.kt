package crypto

import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.crypto.NoSuchPaddingException

/** Makes a crypto engine (Cipher, KeyPairGenerator or Signature) for an algorithm; a null provider means the default lookup. */
interface CryptoFactory {
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun createCryptoInstance(algorithm: String, provider: Provider?): Any
}
