import scala.scalanative.unsafe._, scala.scalanative.unsigned._

package object hmac256 {

  /**
    * Wrapper around a C implementation of HMAC w/ SHA-256
    *
    * @param key secret key
    * @param msg message to hash
    */
  def hmac(key: Array[UByte], msg: Array[UByte]): Array[UByte] =
    // Memory from alloc lives only until this Zone block exits, so the digest is copied out at the
    // end.
    Zone { implicit z =>
      val keySize = key.size.toCSize
      val keyData = alloc[CUnsignedChar](keySize)

      // Convert Array[UByte] -> Ptr[CUnsignedChar]
      for { i <- 0 until key.size } {
        !(keyData + i) = key(i)
      }

      val msgSize = msg.size.toCSize
      val msgData = alloc[CUnsignedChar](msgSize)

      // Convert Array[UByte] -> Ptr[CUnsignedChar]
      for { i <- 0 until msg.size } {
        !(msgData + i) = msg(i)
      }

      // A SHA-256 digest is 32 bytes long
      val result = alloc[CUnsignedChar](32.toUInt)

      // HMAC-SHA256 always yields 32 bytes, whatever the key or message length.
      HmacExtern.hmac_sha256(result, keyData, keySize, msgData, msgSize)

      // Convert Ptr[CUnsignedChar] -> Array[UByte]
      val res = new Array[UByte](32)
      for { i <- 0 until 32 } {
        res(i) = !(result + i)
      }

      res
    }

  /**
   * hmac_sha256 links to the C symbol of the same name.
   */
  @extern
  object HmacExtern {
    def hmac_sha256(hmac: Ptr[CUnsignedChar],
                    k: Ptr[CUnsignedChar],
                    ksize: CSize,
                    d: Ptr[CUnsignedChar],
                    dsize: CSize): Unit = extern
  }
}
