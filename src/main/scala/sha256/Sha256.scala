/*
 * Computes 32-byte SHA-256 digests through an external C routine; the array and string overloads
 * copy their input into zone memory, then pass it to the pointer overload.
 */
import scala.scalanative.unsigned._
import scala.scalanative.unsafe._
import scala.scalanative.libc._

package object sha256 {

  def hash(payload: Ptr[UByte], size: CSize): Array[UByte] = {
    val hash: Ptr[UByte] = stdlib.malloc(32L.toCSize).asInstanceOf[Ptr[UByte]]
    Sha256Extern.sha256(hash, payload, size)
    val res = Array.ofDim[UByte](32)
    // Copies the digest out before free, so the result outlives the native buffer.
    for { i <- 0 until 32 } res(i) = !(hash + i)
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
    // strlen stops at the first NUL byte, so an embedded NUL cuts off the hashed input there.
    val size = string.strlen(str)
    val data = alloc[Byte](size)
    string.strncpy(data, str, size)

    hash(data.asInstanceOf[Ptr[UByte]], size)
  }

  @extern
  object Sha256Extern {
    def sha256(hash: Ptr[UByte], payload: Ptr[UByte], len: CSize): Unit = extern
  }
}
