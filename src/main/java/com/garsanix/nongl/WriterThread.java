/*
 * Background thread owned by DebugSocketClient. It waits on the client's lock until enqueue
 * signals data, copies pending into outgoing, clears pending, and writes outgoing to the socket
 * after releasing the lock. Holding the lock only for the copy lets enqueue keep adding data
 * during a slow write.
 */
package com.garsanix.nongl;

import java.io.IOException;

class WriterThread extends Thread {
    final DebugSocketClient client;
    boolean running = true;
    WriterThread(DebugSocketClient client) {
        super();
        this.client = client;
    }

    @Override
    public void run() {
        while(running) {
            // wait for pending data
            synchronized (this.client.lock) {
                // dataReady is checked again after each wake, so spurious wakeups and interrupts
                // go back to waiting.
                while(!this.client.dataReady) {
                    try {
                        this.client.lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // process the pending data
                this.client.outgoing.reset();
                this.client.outgoing.writeBytesRange(
                        this.client.pending.data, 0, this.client.pending.position);
                this.client.pending.reset();
                this.client.dataReady = false;
            }

            // outside synchronized block, so that pending data is available to other threads
            try {
                // An IOException is printed and the loop goes on to the next batch.
                this.client.output.write(
                        this.client.outgoing.data, 0, this.client.outgoing.position);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
