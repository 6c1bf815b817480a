/*
 * Sniffs the leading bytes of a stream to tell JPEG, PNG, GIF and WebP apart, and for PNG and WebP
 * whether the image may carry alpha. getImageType reads through a StreamReader, which offers
 * big-endian 16-bit reads, single-byte reads and a skip that tolerates short skips. Signatures are
 * checked in a fixed order, bytes are consumed along the way, and the stream is left past whatever
 * was read. Anything unmatched is UNKNOWN.
 */
package app.popup;

import com.lxj.xpopup.enums.ImageType;

import java.io.IOException;
import java.io.InputStream;

public class ImageTypeDetector {
    private static final int JPEG = 0xFFD8;
    private static final int GIF = 0x474946;
    private static final int PNG1 = 0x89504e47;
    private static final int RIFF = 0x52494646;
    private static final int WEBP = 0x57454250;
    private static final int VP8 = 0x56503800; // "VP8" chunk prefix, last byte masked out

    public static ImageType getImageType(final InputStream is) throws IOException {
        DataReader reader = new StreamReader(is);
        // At end of stream read() gives -1, and getUInt16 turns two such reads into 0xFFFF, so an
        // empty stream matches nothing and ends as UNKNOWN.
        final int magic1 = reader.getUInt16();
        switch (magic1) {
            case JPEG:
                return ImageType.JPEG;
            default: // Do nothing
        }
        // Joins two 16-bit words into one big-endian int: 0x8950 then 0x4E47 give 0x89504E47,
        // which equals PNG1.
        final int magic2 = magic1 << 16 & 0xFFFF0000 | reader.getUInt16() & 0xFFFF;
        if (magic2 == PNG1) {
            // With 4 signature bytes read, skipping 21 lands on byte 25, the IHDR color type; type
            // 3 or above reports PNG_A.
            reader.skip(21);
            if (reader.readByte() >= 3) {
                return ImageType.PNG_A;
            }
            return ImageType.PNG;
        }
        // The shift drops the fourth byte so only the three GIF signature bytes are compared.
        if (magic2 >> 8 == GIF) {
            return ImageType.GIF;
        }
        if (magic2 == RIFF) {
            // Skips the 4-byte RIFF size field between RIFF and WEBP.
            reader.skip(4);
            final int webp1 = reader.getUInt16() << 16 & 0xFFFF0000 | reader.getUInt16() & 0xFFFF;
            if (webp1 != WEBP) {
                return ImageType.UNKNOWN;
            }
            final int webp2 = reader.getUInt16() << 16 & 0xFFFF0000 | reader.getUInt16() & 0xFFFF;
            // Masks off the low byte so any VP8 chunk variant passes; that byte then picks the
            // branch below.
            if ((webp2 & 0xFFFFFF00) != VP8) {
                return ImageType.UNKNOWN;
            }
            switch (webp2 & 0xFF) {
                case 0x4c: // 'L' = Lossless WebP
                    reader.skip(4);
                    // Skips the 4-byte chunk size and tests bit 3 of the next byte.
                    if ((reader.readByte() & 8) != 0) {
                        return ImageType.WEBP_A;
                    }
                    return ImageType.WEBP;
                case 0x58: // 'X' = Extended WebP
                    reader.skip(4);
                    // Skips the chunk size and tests mask 16 in the extended header's flags byte.
                    if ((reader.readByte() & 16) != 0) {
                        return ImageType.WEBP_A;
                    }
                    return ImageType.WEBP;
            }
            // Any other variant, such as plain lossy VP8, reports WEBP without alpha.
            return ImageType.WEBP;
        }
        return ImageType.UNKNOWN;
    }

    public interface DataReader {
        long skip(long n) throws IOException;
        int readByte() throws IOException;
        int getUInt16() throws IOException;
    }

    public static final class StreamReader implements DataReader {
        public final InputStream is;

        public StreamReader(InputStream is) {
            this.is = is;
        }

        @Override
        public long skip(long total) throws IOException {
            // Negative counts skip nothing and return 0.
            if (total < 0) {
                return 0;
            }
            long toSkip = total;
            while (toSkip > 0) {
                final long skipped = is.skip(toSkip);
                // InputStream.skip may return 0 before the end, so one read() tells end of stream
                // (-1) apart from a byte it can consume and count.
                if (skipped <= 0) {
                    if (is.read() == -1) {
                        // EOF
                        break;
                    } else {
                        // Skipped 1 byte
                        toSkip--;
                    }
                } else {
                    toSkip -= skipped;
                }
            }
            // The bytes actually skipped, fewer than total only when the stream ended.
            return total - toSkip;

        }

        @Override
        public int readByte() throws IOException {
            return is.read();
        }

        @Override
        public int getUInt16() throws IOException {
            // The first byte is the high half. Masking keeps -1 from sign-extending, so end of
            // stream yields 0xFF parts instead of a negative value.
            return (is.read() << 8 & 0xFF00) | (is.read() & 0xFF);
        }
    }
}
