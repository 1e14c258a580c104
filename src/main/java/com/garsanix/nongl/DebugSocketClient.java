/*
 * Opens a TCP socket to the given host and port. It reads whatever bytes are ready into a caller's
 * GrowableBuffer as length-prefixed packets, and hands outgoing bytes to a background
 * WriterThread. enqueue appends to the shared pending buffer under lock and sets dataReady; the
 * writer copies that batch into outgoing and writes it to the socket outside the lock. The
 * constructor sets output before starting the writer, because the writer writes to that stream.
 */
package com.garsanix.nongl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class DebugSocketClient {

    private WriterThread writer;
    /**
     * Bytes queued by enqueue that the writer has not taken yet; only touched while holding lock.
     */
    GrowableBuffer pending = new GrowableBuffer();
    /**
     * The writer's own copy of one batch, so it can write to output without holding lock.
     */
    GrowableBuffer outgoing = new GrowableBuffer();
    DataOutputStream output;
    Object lock = new Object();
    /**
     * Set by enqueue and cleared by the writer, which waits on lock while it is false.
     */
    boolean dataReady = false;
    private Socket socket;
    private DataInputStream input;

    public DebugSocketClient(String host, int port) throws IOException {
        this.socket = new Socket(host, port);
        this.output = new DataOutputStream(socket.getOutputStream());
        this.input = new DataInputStream(socket.getInputStream());

        // start a thread to handle asynchronous writes
        this.writer = new WriterThread(this);
        this.writer.start();
    }

    /**
     * Appends a 4-byte little-endian length followed by the bytes the socket has ready, and
     * returns that count. Because readFrom only takes what available() reports, a call returns 0
     * when nothing is ready instead of waiting, and the placeholder is dropped by rewinding
     * position. Example: at position 10 with 7 bytes ready, bytes 10-13 hold 7 and position ends
     * at 21.
     */
    public int readPacket(GrowableBuffer packet) throws IOException {
        int ret = 0;
        int posBeforeSize = packet.position;
        packet.writeInt(0);
        int bytesRead = packet.readFrom(input);
        if (bytesRead == 0) {
            packet.position = posBeforeSize;
        }
        else {
            // overwrite the 4 size bytes with the number of bytes read, then restore the end position
            int posAfterRead = packet.position;
            packet.position = posBeforeSize;
            packet.writeInt(bytesRead);
            packet.position = posAfterRead;

            ret = bytesRead;
        }
        return ret;
    }

    /**
     * Closes the socket and then each stream, printing rather than throwing any IOException.
     */
    public void close() {
        try {
            this.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(this.input != null) {
            try {
                this.input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.output != null) {
            try {
                this.output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * notify wakes the writer if it is waiting; several calls before it wakes pile up in pending
     * and go out as one write.
     */
    public void enqueue(byte[] data) {
        synchronized (this.lock) {
            this.pending.writeBytes(data);
            this.dataReady = true;
            this.lock.notify();
        }
    }
}
