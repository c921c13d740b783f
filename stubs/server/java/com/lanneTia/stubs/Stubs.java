/*
 * Launcher of the stubs: an embedded Moquette MQTT broker (any username and password), the Backend and the
 * Device, all on 127.0.0.1. main: args or system properties stubs.data (default stubs/data.json),
 * stubs.brokerPort (1883), stubs.backendPort (8080); then each stdin line "topic payload" is published by the
 * device. Tests: Stubs.start(dataCopy) on free ports, then brokerUri(), baseUrl(), device(), clients(), stop().
 */
package com.lanneTia.stubs;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

public final class Stubs {
    private final Server broker;
    private final Backend backend;
    private final Device device;

    private Stubs(Server broker, Backend backend, Device device) {
        this.broker = broker;
        this.backend = backend;
        this.device = device;
    }

    /** Starts broker, backend and device (port 0: a free one); the backend writes its changes to dataFile. */
    public static Stubs start(Path dataFile, int brokerPort, int backendPort) throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(brokerPort));
        p.setProperty("allow_anonymous", "true");
        p.setProperty("allow_zero_byte_client_id", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(p));
        Backend backend = null;
        try {
            backend = new Backend(dataFile, backendPort);
            return new Stubs(broker, backend, new Device("tcp://127.0.0.1:" + broker.getPort(), dataFile));
        } catch (Exception e) {
            if (backend != null) backend.stop();
            broker.stopServer();
            throw e;
        }
    }

    public String brokerUri() {
        return "tcp://127.0.0.1:" + broker.getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + backend.port() + "/";
    }

    /** The ids of the clients that the broker has connected now. */
    public List<String> clients() {
        return broker.listConnectedClients().stream().map(ClientDescriptor::getClientID).collect(Collectors.toList());
    }

    public Backend backend() {
        return backend;
    }

    public Device device() {
        return device;
    }

    public void stop() {
        device.stop();
        backend.stop();
        broker.stopServer();
    }

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : System.getProperty("stubs.data", "stubs/data.json"));
        int brokerPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("stubs.brokerPort", "1883"));
        int backendPort = Integer.parseInt(args.length > 2 ? args[2] : System.getProperty("stubs.backendPort", "8080"));
        Stubs stubs = start(data, brokerPort, backendPort);
        System.out.println("broker  " + stubs.brokerUri());
        System.out.println("backend " + stubs.baseUrl() + "MobileApis/ (data " + data.toAbsolutePath() + ")");
        System.out.println("device  on " + stubs.brokerUri() + "; type \"topic payload\" lines to publish readings");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            int space = line.indexOf(' ');
            if (space < 0) {
                if (!line.isEmpty()) System.err.println("expected: topic payload");
                continue;
            }
            stubs.device.publish(line.substring(0, space), line.substring(space + 1).trim());
        }
        Thread.currentThread().join(); // stdin ended: keep running until killed
    }
}
