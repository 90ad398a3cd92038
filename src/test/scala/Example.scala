/** Calls each of the four functions on a fixed input and prints the results in hex. */
object Example {
  def main(args: Array[String]): Unit = {
    val message = "The quick brown fox jumps over the lazy dog"
    val key = Tests.ascii("key")
    println("sha256: " + Tests.hex(sha256.hash(message)))
    println("sha512: " + Tests.hex(sha512.hash(message)))
    println("hmac256: " + Tests.hex(hmac256.hmac(key, Tests.ascii(message))))
    println("hkdf256: " + Tests.hex(hkdf256.hkdf(Tests.ascii("salt"), key, Tests.ascii("info"), 32)))
  }
}
