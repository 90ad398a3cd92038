/*
 * Stand-in for the C implementation that the @extern objects of sha256, sha512, hmac256 and
 * hkdf256 bind to. Every routine hands the work to OpenSSL's libcrypto (linked with -lcrypto).
 */
#include <stdlib.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/kdf.h>
#include <openssl/sha.h>

void sha256(unsigned char *hash, const unsigned char *payload, size_t len) {
    SHA256(payload, len, hash);
}

void sha512(unsigned char *hash, const unsigned char *payload, size_t len) {
    SHA512(payload, len, hash);
}

void hmac_sha256(unsigned char *hmac, const unsigned char *k, size_t ksize,
                 const unsigned char *d, size_t dsize) {
    if (HMAC(EVP_sha256(), k, (int)ksize, d, dsize, hmac, NULL) == NULL)
        abort();
}

void hkdf_sha256(unsigned char *okm, size_t okm_size, const unsigned char *s, size_t ssize,
                 const unsigned char *k, size_t ksize, const unsigned char *info, size_t isize) {
    if (okm_size == 0)
        return;
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new_id(EVP_PKEY_HKDF, NULL);
    int ok = ctx != NULL && EVP_PKEY_derive_init(ctx) > 0
        && EVP_PKEY_CTX_set_hkdf_md(ctx, EVP_sha256()) > 0
        && EVP_PKEY_CTX_set1_hkdf_salt(ctx, s, (int)ssize) > 0
        && EVP_PKEY_CTX_set1_hkdf_key(ctx, k, (int)ksize) > 0
        && EVP_PKEY_CTX_add1_hkdf_info(ctx, info, (int)isize) > 0
        && EVP_PKEY_derive(ctx, okm, &okm_size) > 0;
    EVP_PKEY_CTX_free(ctx);
    if (!ok)
        abort();
}
