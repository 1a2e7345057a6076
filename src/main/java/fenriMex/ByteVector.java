package fenriMex;

import java.util.Arrays;

/** growable memory that sbrk adds after the memory image */
public class ByteVector {
    private byte[] data = new byte[0];
    private int size = 0;

    public byte elementAt(int i) {
        if (i < 0 || i >= size) throw new ArrayIndexOutOfBoundsException(i);
        return data[i];
    }

    public void set(int i, byte b) {
        if (i < 0 || i >= size) throw new ArrayIndexOutOfBoundsException(i);
        data[i] = b;
    }

    /** add n zero bytes at the end */
    public void extend(int n) {
        if (size + n > data.length) data = Arrays.copyOf(data, Math.max(2 * data.length, size + n));
        size += n;
    }

    public int size() {
        return size;
    }
}
