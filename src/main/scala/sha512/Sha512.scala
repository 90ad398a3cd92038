/*
 * Computes 64-byte SHA-512 digests through an external C routine; array and string inputs are
 * staged in zone memory, freed when the Zone block ends, and then hashed by the pointer overload.
 */
import scala.scalanative.unsigned._
import scala.scalanative.unsafe._
import scala.scalanative.libc._

package object sha512 {

  def hash(payload: Ptr[UByte], size: CSize): Array[UByte] = {
    val hash: Ptr[UByte] = stdlib.malloc(64L.toCSize).asInstanceOf[Ptr[UByte]]
    Sha512Extern.sha512(hash, payload, size)
    val res = Array.ofDim[UByte](64)
    // The digest moves into a Scala array so it stays valid once free releases the malloc buffer.
    for { i <- 0 until 64 } res(i) = !(hash + i)
    stdlib.free(hash)
    res
  }

  def hash(bytearray: Array[UByte]): Array[UByte] = Zone { implicit z =>
    val size = bytearray.size.toCSize
    val data = alloc[UByte](size)
    for { i <- 0 until bytearray.size } !(data + i) = bytearray(i)

    hash(data, size)
  }

  def hash(input: String): Array[UByte] = Zone { implicit z =>
    val str = toCString(input)
    // The length comes from strlen, so the hashed bytes end at any embedded NUL.
    val size = string.strlen(str)
    val data = alloc[Byte](size)
    string.strncpy(data, str, size)

    hash(data.asInstanceOf[Ptr[UByte]], size)
  }

  @extern
  object Sha512Extern {
    def sha512(hash: Ptr[UByte], payload: Ptr[UByte], len: CSize): Unit = extern
  }
}
