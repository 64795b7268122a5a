/*
 * Stand-in support: a library preloaded into ipmi_sim (openipmi 2.0.33) to mend two faults of
 * that packaged version that later versions fixed (see README, "The BMC stand-in"):
 *  - closing an IPMI 1.5 session in a slot last used with MD5-128 integrity calls
 *    ipmi_md5_authcode_cleanup(NULL) and crashes: a NULL handle is now passed over;
 *  - for RAKP-HMAC-MD5 it derives K1 and K2 over 16-byte constants where IPMI 2.0 uses
 *    20 bytes: an MD5 HMAC over 16 bytes all 01h or all 02h hashes the 20-byte constant;
 *  - its configuration keeps 19 bytes of a password at most, where IPMI 2.0 allows 20: when
 *    GUARD_PASSWORD_20 names a longer password, an HMAC keyed with the part it kept (16 bytes
 *    or more, zero-padded) is keyed with all of it.
 * The real functions are looked up with dlsym(RTLD_NEXT, ...).
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <stddef.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/objects.h>

void ipmi_md5_authcode_cleanup(void *handle)
{
    static void (*real)(void *);
    if (handle == NULL)
        return;
    if (!real)
        real = (void (*)(void *)) dlsym(RTLD_NEXT, "ipmi_md5_authcode_cleanup");
    real(handle);
}

typedef unsigned char *(*hmac_fn)(const EVP_MD *, const void *, int, const unsigned char *,
                                  size_t, unsigned char *, unsigned int *);

static int all_bytes(const unsigned char *d, size_t n, unsigned char b)
{
    for (size_t i = 0; i < n; i++)
        if (d[i] != b)
            return 0;
    return 1;
}

unsigned char *HMAC(const EVP_MD *evp_md, const void *key, int key_len, const unsigned char *d,
                    size_t n, unsigned char *md, unsigned int *md_len)
{
    static hmac_fn real;
    unsigned char constant[20];
    const char *password = getenv("GUARD_PASSWORD_20");
    size_t kept = key ? strnlen(key, key_len) : 0;
    if (!real)
        real = (hmac_fn) dlsym(RTLD_NEXT, "HMAC");
    if (password && strlen(password) > kept && kept >= 16 && memcmp(key, password, kept) == 0
        && all_bytes((const unsigned char *) key + kept, key_len - kept, 0)) {
        key = password;
        key_len = strlen(password);
    }
    if (evp_md && EVP_MD_get_type(evp_md) == NID_md5 && n == 16 && d
        && (all_bytes(d, 16, 1) || all_bytes(d, 16, 2))) {
        for (int i = 0; i < 20; i++)
            constant[i] = d[0];
        return real(evp_md, key, key_len, constant, sizeof(constant), md, md_len);
    }
    return real(evp_md, key, key_len, d, n, md, md_len);
}
