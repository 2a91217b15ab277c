package br.com.draroria.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a stream's bytes, which DatabaseHelper compares with the checksum stored in the copy.
 */
public class MD5Checksum
{
    /**
     * Reads the stream to its end and returns its MD5 as 32 lower-case hex digits.
     */
    public static String checkSumFromStream(InputStream inputStream) throws IOException
    {
        MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            // Rethrown so callers handle one exception type.
            throw new IOException(e);
        }
        byte[] buffer = new byte[65536];
        int length;
        // read returns -1 at the end of the stream. It returns 0 only for an empty buffer, which
        // this one never is.
        while ((length = inputStream.read(buffer)) > 0)
        {
            digest.update(buffer, 0, length);
        }
        // Signum 1 reads the 16 bytes as unsigned. %032x restores the leading zeros BigInteger
        // drops, so a digest starting 0x00 still gives 32 digits.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
