// Stand-in for the broadcaster's live radio stream: serves, on 127.0.0.1, an endless WAV (16-bit PCM
// mono tone, made as it goes) at real-time pace. Run: java stubs/stream/StreamServer.java [port]
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Executors;

public class StreamServer {
    static final int RATE = 8000;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Each client runs on its own pool thread, because a response loops until the client
        // leaves and would otherwise hold up every other connection.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            // A length of 0 makes HttpServer send a chunked body with no set size, which suits a
            // stream that never ends.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // Sizes of -1 (0xFFFFFFFF): the stream has no end.
                ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                // The fields are PCM format 1, one channel, RATE samples per second, RATE * 2
                // bytes per second and 2 bytes per frame at 16 bits, filling exactly 44 bytes.
                header.put("RIFF".getBytes()).putInt(-1).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(-1);
                out.write(header.array());
                // 800 samples, or 1600 bytes: a tenth of a second per write.
                ByteBuffer chunk = ByteBuffer.allocate(RATE / 10 * 2).order(ByteOrder.LITTLE_ENDIAN);
                long start = System.nanoTime();
                for (long n = 0; ; ) {
                    chunk.clear();
                    while (chunk.hasRemaining()) {
                        chunk.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * n++ / RATE)));
                    }
                    out.write(chunk.array());
                    out.flush();
                    // The pace is measured from start, so errors do not add up: after the first
                    // chunk, n = 800 gives 100 ms, and the loop sleeps for whatever part of that
                    // has not yet passed.
                    long aheadMs = n * 1000 / RATE - (System.nanoTime() - start) / 1_000_000;
                    if (aheadMs > 0) {
                        Thread.sleep(aheadMs);
                    }
                }
            } catch (Exception clientGone) {
                // A failed write, most often a closed client, is the only way out of the loop.
                exchange.close();
            }
        });
        server.start();
        System.out.println("Streaming on http://127.0.0.1:" + port + "/live.wav");
    }
}
