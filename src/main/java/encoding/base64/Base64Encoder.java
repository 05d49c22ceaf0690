/*
 * Encodes a byte array as standard Base64 text in ASCII bytes, with '=' padding and optional CRLF
 * breaks after every 76 characters. A static block fills encodeTable with the alphabet A–Z, a–z,
 * 0–9, '+', '/'. encodeWithLineBreaks sizes the output exactly, writes four characters per three
 * input bytes, then the one- or two-byte tail, then a final separator.
 */
package encoding.base64;

/**
 * Provides static methods for encoding bytes to Base 64 encoded bytes.
 */
public class Base64Encoder {

    /**
     * Line separator for encoding
     */
    static final byte[] lineSeparator = "\r\n".getBytes();

    /**
     * Table for decoding Base 64 characters to their values.
     */
    private static byte[] decodeTable = new byte[0xff];

    /**
     * Table for encoding values to Base 64 characters.
     */
    private static byte[] encodeTable = new byte[0x40];

    // Loads the tables
    static {
        for (int i = 0; i < 0xff; i++) {
            decodeTable[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (26 + i - 'a');
        }

        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (52 + i - '0');
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (byte) ('A' + i);
        }

        for (int i = 0, j = 26; i <= 25; i++, j++) {
            encodeTable[j] = (byte) ('a' + i);
        }

        for (int i = 0, j = 52; i <= 9; i++, j++) {
            encodeTable[j] = (byte) ('0' + i);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Encodes the given bytes without line breaks.
     */
    public static byte[] encode(byte[] arrayOctet) {
        return encodeWithLineBreaks(arrayOctet, false);
    }

    public static byte[] encodeWithLineBreaks(byte[] arrayOctet, boolean lineBreaks) {

        int lengthDataBits = arrayOctet.length * 8;
        // Leftover bits are 0, 8 or 16; e.g. 5 bytes give 40 bits, one full triplet and 16 left
        // over.
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        byte encodedData[] = null;
        int encodedDataLength = 0;
        int nbrLines = 0;

        // A partial triplet still takes a full four-character group: 5 bytes give (1 + 1) * 4 = 8.
        if (fewerThan24bits != 0) {
            // data not divisible by 24 bit
            encodedDataLength = (numberTriplets + 1) * 4;
        } else {
            encodedDataLength = numberTriplets * 4;
        }

        // Add extra space for cr + lf
        if (lineBreaks) {
            // One separator per started 76-character line: 8 characters give ceil(8/76) = 1, so 10
            // bytes. Empty input gives 0 and an empty array.
            int nbrCharacters = lineSeparator.length == 0 ? 0 : (int) Math.ceil(encodedDataLength / 76f);
            encodedDataLength += lineSeparator.length * nbrCharacters;
            nbrLines = nbrCharacters;
        }

        encodedData = new byte[encodedDataLength];

        byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

        int encodedIndex = 0;
        int nextLinebreak = 76;
        int encodedLineIndex = 0;

        for (int i = 0; i < numberTriplets; i++) {
            b1 = arrayOctet[i * 3];
            b2 = arrayOctet[i * 3 + 1];
            b3 = arrayOctet[i * 3 + 2];

            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            // Bytes are signed, so >> copies the sign bit into the top; the XOR clears those bits
            // to keep the index in 0..63, e.g. 0xFF: -1 >> 2 ^ 0xc0 gives 0x3F = 63.
            byte val1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & ~0x7f) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = ((b3 & ~0x7f) == 0) ? (byte) (b3 >> 6)
                    : (byte) ((b3) >> 6 ^ 0xfc);

            encodedData[encodedIndex] = encodeTable[val1];

            // The second character joins b1's low two bits (k) with b2's high four; the third
            // joins b2's low four (l) with b3's high two. E.g. "Man" (4D 61 6E) gives 19, 22, 5,
            // 46 = "TWFu".
            encodedData[encodedIndex + 1] = encodeTable[val2 | (k << 4)];

            encodedData[encodedIndex + 2] = encodeTable[(l << 2) | val3];

            encodedData[encodedIndex + 3] = encodeTable[b3 & 0x3f];

            encodedIndex += 4;

            if (lineBreaks && (encodedIndex == nextLinebreak)) {
                System.arraycopy(lineSeparator, 0, encodedData, encodedIndex, lineSeparator.length);
                encodedLineIndex++;
                nextLinebreak = (encodedLineIndex + 1) * 76 + encodedLineIndex * lineSeparator.length;
                encodedIndex += lineSeparator.length;
            }
        }


        //
        // handle left over bytes
        //

        // one byte left
        if (fewerThan24bits == 8) {
            b1 = arrayOctet[3 * numberTriplets];
            k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encodedIndex] = encodeTable[val1];
            encodedData[encodedIndex + 1] = encodeTable[k << 4];
            encodedData[encodedIndex + 2] = (byte) '=';
            encodedData[encodedIndex + 3] = (byte) '=';
        }
        // two bytes left
        else if (fewerThan24bits == 16) {

            b1 = arrayOctet[3 * numberTriplets];
            b2 = arrayOctet[3 * numberTriplets + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & ~0x7f) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);

            encodedData[encodedIndex] = encodeTable[val1];
            encodedData[encodedIndex + 1] = encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex + 2] = encodeTable[l << 2];
            encodedData[encodedIndex + 3] = (byte) '=';
        }

        // If the end was not already covered by a break (e.g. 8 characters, 0 breaks written, 1
        // line counted), a separator fills the last bytes reserved for it.
        if (lineBreaks) {
            // Add a line break to the last line
            if (encodedLineIndex < nbrLines) {
                System.arraycopy(lineSeparator, 0, encodedData, encodedData.length - lineSeparator.length, lineSeparator.length);
            }
        }

        return encodedData;
    }
}
