/*
 * Covers preferences, file access from assets, raw resources and application storage, HTTP
 * downloads and socket handles, all through the static methods of NONGLNatives. Missing items come
 * back as null, false or -1 rather than as exceptions. The download and socket checks run against
 * local servers on free loopback ports.
 */
package com.garsanix.nongl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garsanix.nongl.example.ExampleActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NONGLNativesTest {
    {
        // JUnit makes a new instance for every test, so the activity is set up before each one.
        Robolectric.buildActivity(ExampleActivity.class).setup();
    }

    @Test
    public void preferencesReadBackWhatWasSetOrTheDefault() {
        // An unset key returns the default that was passed in.
        assertEquals(7, NONGLNatives.javaGetIntPreference("unset level", 7));
        NONGLNatives.javaSetIntPreference("level", 3);
        assertEquals(3, NONGLNatives.javaGetIntPreference("level", 0));
        assertTrue(NONGLNatives.javaGetBooleanPreference("unset sound", true));
        NONGLNatives.javaSetBooleanPreference("sound", false);
        assertFalse(NONGLNatives.javaGetBooleanPreference("sound", true));
    }

    @Test
    public void filesLoadFromAssetsRawResourcesAndApplicationFiles() {
        assertTrue(NONGLNatives.javaAssetsFileExists("data/hello.txt"));
        assertArrayEquals("hello from the assets\n".getBytes(), NONGLNatives.javaLoadFileFromAssets("data/hello.txt"));
        assertEquals("hello from the assets\n", NONGLNatives.javaLoadTextFileFromAssets("data/hello.txt"));
        assertFalse(NONGLNatives.javaAssetsFileExists("data/none.txt"));
        // A missing asset reports false from the existence check and null from the text load.
        assertNull(NONGLNatives.javaLoadTextFileFromAssets("data/none.txt"));

        assertTrue(NONGLNatives.javaRawFileExists("levels/First.txt"));
        assertEquals("level one\n", new String(NONGLNatives.javaLoadFileFromRaw("levels/First.txt")));
        assertFalse(NONGLNatives.javaRawFileExists("levels/Second.txt"));
        // Raw files are named by folder and file name with extension, and a missing one gives
        // false and null.
        assertNull(NONGLNatives.javaLoadFileFromRaw("levels/Second.txt"));

        assertFalse(NONGLNatives.javaApplicationFileExists("saves/slot.bin"));
        assertNull(NONGLNatives.javaLoadApplicationFile("saves/slot.bin"));
        // The byte-array and String variants both create a file that reads back unchanged.
        assertTrue(NONGLNatives.javaCreateApplicationFile("saves/slot.bin", new byte[]{1, 2, 3}));
        assertTrue(NONGLNatives.javaApplicationFileExists("saves/slot.bin"));
        assertArrayEquals(new byte[]{1, 2, 3}, NONGLNatives.javaLoadApplicationFile("saves/slot.bin"));
        assertTrue(NONGLNatives.javaCreateApplicationFile("notes/today.txt", "a note"));
        assertEquals("a note", NONGLNatives.javaLoadTextApplicationFile("notes/today.txt"));
    }

    @Test
    public void downloadsGiveTheWholeBodyOrNull() throws Exception {
        // A 40000-byte body checks that the whole response comes back and not just its first
        // chunk.
        byte[] body = new byte[40000];
        Arrays.fill(body, (byte) 'x');
        // Port 0 lets the system choose a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/level.bin");
            // A length of -1 tells the server to send no body with the 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertArrayEquals(body, NONGLNatives.javaDownloadFile(base + "/level.bin"));
            // A 404 and a URL that cannot be parsed both give null.
            assertNull(NONGLNatives.javaDownloadFile(base + "/none.bin"));
            assertNull(NONGLNatives.javaDownloadFile("not a url"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void socketsReuseFreedHandlesWriteInOrderAndReadLengthPrefixedPackets() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // A 5 second accept timeout makes a failed connect end the test instead of hanging it.
            server.setSoTimeout(5000);
            int port = server.getLocalPort();
            int first = NONGLNatives.javaCreateSocket("127.0.0.1", port);
            // The first connection is accepted and dropped; only the second is kept as a peer.
            server.accept().close();
            int second = NONGLNatives.javaCreateSocket("127.0.0.1", port);
            Socket peer = server.accept();
            assertEquals(first + 1, second);
            NONGLNatives.javaCloseSocket(first);
            // Handles count up from the first, and closing one frees its number so the next socket
            // gets it back.
            assertEquals(first, NONGLNatives.javaCreateSocket("127.0.0.1", port));
            server.accept().close();
            NONGLNatives.javaCloseSocket(first);

            NONGLNatives.javaSocketWrite(second, "ab".getBytes());
            NONGLNatives.javaSocketWrite(second, "cd".getBytes());
            peer.setSoTimeout(5000);
            InputStream in = peer.getInputStream();
            // Two writes arrive in order as one plain stream, with no prefix added.
            assertEquals("abcd", new String(in.readNBytes(4)));

            // Nothing has been sent yet, so a read returns null instead of blocking.
            assertNull(NONGLNatives.javaSocketRead(second));
            peer.getOutputStream().write("hello".getBytes());
            byte[] packet = null;
            // Reads are polled up to 100 times, 10 ms apart, because a read returns null until
            // data has arrived.
            for (int i = 0; i < 100 && packet == null; i++, Thread.sleep(10)) packet = NONGLNatives.javaSocketRead(second);
            // The peer sent raw bytes, and the read returns them behind a 4-byte little-endian
            // length, 5 for hello.
            assertEquals(5, ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN).getInt());
            assertEquals("hello", new String(packet, 4, 5));
            NONGLNatives.javaCloseSocket(second);
            peer.close();
        }
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // The port was bound and then closed, so the connection is refused and creation returns
        // -1.
        assertEquals(-1, NONGLNatives.javaCreateSocket("127.0.0.1", closed.getLocalPort()));
    }
}
