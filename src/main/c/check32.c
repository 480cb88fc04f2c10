/*
 * check32DLL: the native side of XMLGenerator.crc32. Returns the CRC-32 of the named file's
 * bytes; zlib does the arithmetic. A file that can't be opened throws IOException.
 */
#include <jni.h>
#include <stdio.h>
#include <zlib.h>

JNIEXPORT jlong JNICALL Java_ttec_abc_src_XMLGenerator_crc32(JNIEnv *env, jobject obj, jstring fileName)
{
    const char *sPath = (*env)->GetStringUTFChars(env, fileName, NULL);
    FILE *oFile = fopen(sPath, "rb");
    uLong lCrc = crc32(0L, Z_NULL, 0);
    unsigned char buffer[8192];
    size_t nRead;

    (*env)->ReleaseStringUTFChars(env, fileName, sPath);
    if (oFile == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "cannot open the file");
        return 0;
    }
    while ((nRead = fread(buffer, 1, sizeof buffer, oFile)) > 0) {
        lCrc = crc32(lCrc, buffer, (uInt) nRead);
    }
    fclose(oFile);
    return (jlong) lCrc;
}
