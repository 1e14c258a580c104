/*
 * Byte buffer that grows by powers of two, where position is both the write end and the count of
 * valid bytes. Ints are written little-endian, and readFrom appends whatever an InputStream has
 * ready. reset rewinds both offsets without shrinking data.
 */
package com.garsanix.nongl;

import java.io.IOException;
import java.io.InputStream;

public class GrowableBuffer {
    byte data[] = new byte[4];
    int position = 0, readOffset = 0;

    public int readFrom(InputStream input) throws IOException {
        int avail = 0;
        int totalRead = 0;
        if ((avail = input.available()) != 0) {
            // grow if necessary
            int gen = 0;
            // Doubles until capacity is strictly above the needed end: length 4, position 2, avail
            // 6 needs 8, so gen reaches 2 and capacity becomes 16.
            while(this.position + avail >= this.data.length << gen) {
                gen++;
            }
            if (gen != 0) {
                byte[] newData = new byte[this.data.length << gen];
                System.arraycopy(this.data, 0, newData, 0, this.data.length);
                this.data = newData;
            }

            // read may return fewer bytes than avail; only the returned count advances position.
            int bytesRead = input.read(this.data, this.position, avail);
            this.position += bytesRead;
            totalRead = bytesRead;
        }
        return totalRead;
    }

    public void reset() {
        this.position = 0;
        this.readOffset = 0;
    }

    public void writeInt(int i) {
        // grow if necessary
        if (this.position + 3 >= this.data.length) {
            byte[] newData = new byte[this.data.length << 1];
            System.arraycopy(this.data, 0, newData, 0, this.data.length);
            this.data = newData;
        }

        // Lowest byte first: 0x01020304 is stored as 04 03 02 01.
        this.data[this.position++] = (byte)i;
        this.data[this.position++] = (byte)(i >>> 8);
        this.data[this.position++] = (byte)(i >>> 16);
        this.data[this.position++] = (byte)(i >>> 24);
    }

    public void writeBytes(byte[] array) {
        writeBytesRange(array, 0, array.length);
    }

    public void writeBytesRange(byte[] array, int offset, int length) {
        // grow if necessary
        int gen = 0;
        // Same strict rule as readFrom, so position stays below data.length after the copy.
        while(this.position + length >= this.data.length << gen) {
            gen++;
        }
        if (gen != 0) {
            byte[] newData = new byte[this.data.length << gen];
            System.arraycopy(this.data, 0, newData, 0, this.data.length);
            this.data = newData;
        }

        System.arraycopy(array, offset, this.data, this.position, length);
        this.position += length;
    }
}
