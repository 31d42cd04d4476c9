// Stand-in for the deployment server's self-service profile API (the server is not rebuilt):
// serves GetProfilesForDevice, LoadProfile and UnloadProfile as JSON over HTTP on 127.0.0.1 from
// the profiles file it is given ({"profiles": [...]}, read on every call), marks a profile
// INSTALLED on load and NOT_INSTALLED on unload in that file, and records each call, one line
// each, in profile_calls.txt beside it.
package net.quaritor.ds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class ProfileServer {
    private static final String PATH = "/mc/deviceProfile";

    private final File profiles;
    private final File record;
    private final HttpServer server;

    public ProfileServer(final File profiles) throws IOException {
        this.profiles = profiles;
        this.record = new File(profiles.getParentFile(), "profile_calls.txt");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH + "/", this::handle);
        server.start();
    }

    /** The address to set as ServiceConfig/ProfileApi. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(final HttpExchange exchange) throws IOException {
        final String method = exchange.getRequestURI().getPath().substring(PATH.length() + 1);
        final String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Files.write(record.toPath(), (method + " " + request + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        final JsonObject data = JsonParser.parseString(Files.readString(profiles.toPath())).getAsJsonObject();
        JsonObject reply = new JsonObject();
        if (method.equals("GetProfilesForDevice")) {
            reply.add("body", data);
        } else if (method.equals("LoadProfile") || method.equals("UnloadProfile")) {
            reply = null;
            final String id = JsonParser.parseString(request).getAsJsonObject().get("profileId").getAsString();
            for (JsonElement profile : data.getAsJsonArray("profiles")) {
                if (id.equals(profile.getAsJsonObject().get("id").getAsString())) {
                    profile.getAsJsonObject().addProperty("status", method.equals("LoadProfile") ? "INSTALLED" : "NOT_INSTALLED");
                    Files.writeString(profiles.toPath(), data.toString());
                    reply = new JsonObject();
                }
            }
        } else {
            reply = null;
        }
        final byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK,
                body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
