import scala.scalanative.unsafe._, scala.scalanative.unsigned._

package object hkdf256 {

  /**
    * Wrapper around a C implementation of HKDF w/ SHA-256
    *
    * @param salt optional salt value
    * @param secret input keying material
    * @param info optional context and application specific information
    * @param n length of output keying material in bytes
    */
  def hkdf(salt: Array[UByte], secret: Array[UByte], info: Array[UByte], n: Int): Array[UByte] = {
    // Every alloc below is freed when this Zone block exits, so the output is copied into a Scala
    // array before returning.
    Zone { implicit z =>
      val saltSize = salt.size.toCSize
      val saltData = alloc[CUnsignedChar](saltSize)

      // Convert Array[UByte] -> Ptr[CUnsignedChar]
      for { i <- 0 until salt.size } {
        !(saltData + i) = salt(i)
      }

      val secretSize = secret.size.toCSize
      val secretData = alloc[CUnsignedChar](secretSize)

      // Convert Array[UByte] -> Ptr[CUnsignedChar]
      for { i <- 0 until secret.size } {
        !(secretData + i) = secret(i)
      }

      val infoSize = info.size.toCSize
      val infoData = alloc[CUnsignedChar](infoSize)

      // Convert Array[UByte] -> Ptr[CUnsignedChar]
      for { i <- 0 until info.size } {
        !(infoData + i) = info(i)
      }

      val result = alloc[CUnsignedChar](n.toCSize)

      // The C routine fills n bytes at result; each size is its array's byte count, so an empty
      // array passes size 0.
      HkdfExtern.hkdf_sha256(result, n.toCSize, saltData, saltSize, secretData, secretSize, infoData, infoSize)

      // Convert Ptr[CUnsignedChar] -> Array[UByte]
      val res = new Array[UByte](n)
      // For n = 0 this loop is skipped and an empty array is returned.
      for { i <- 0 until n } {
        res(i) = !(result + i)
      }

      res
    }
  }

  /**
   * Bound at link time to the C function of the same name.
   */
  @extern
  object HkdfExtern {
    def hkdf_sha256(okm: Ptr[CUnsignedChar],
                    okm_size: CSize,
                    s: Ptr[CUnsignedChar],
                    ssize: CSize,
                    k: Ptr[CUnsignedChar],
                    ksize: CSize,
                    info: Ptr[CUnsignedChar],
                    isize: CSize): Unit = extern
  }
}
