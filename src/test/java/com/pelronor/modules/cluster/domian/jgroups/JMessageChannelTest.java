package com.pelronor.modules.cluster.domian.jgroups;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelronor.modules.cluster.domian.vo.ClusterConfigVo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.stack.IpAddress;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JMessageChannelTest {
    /**
     * These are all the system properties the channel reads in these tests; any new property a
     * test sets must be added here or it leaks into later tests.
     */
    private static final List<String> KEYS = Arrays.asList("isCluster", "isConfigDistribute", "configRegisterUrl",
            "clusterTransport", "jgroups.bind_addr", "jgroups.tcp.bind_port", "jgroups.tcpping.initial_hosts", "java.net.preferIPv4Stack");
    private final Map<String, String> saved = new HashMap<String, String>();
    /**
     * The cluster name is unique per test instance, so nodes from different tests, or from
     * concurrent runs, do not join each other's group.
     */
    private final String cluster = "jmc" + System.nanoTime();
    private JMessageChannel a;
    private JMessageChannel b;

    /**
     * Collects every received message in a thread-safe queue, so the test thread can wait for
     * messages arriving on JGroups' receiver thread.
     */
    private static class Inbox extends ReceiverAdapter {
        final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();

        @Override
        public void receive(Message msg) {
            messages.add(msg);
        }
    }

    @BeforeEach
    void save() {
        for (String key : KEYS) {
            saved.put(key, System.getProperty(key));
        }
        // Binding to loopback keeps discovery and traffic on this machine.
        System.setProperty("jgroups.bind_addr", "127.0.0.1");
    }

    @AfterEach
    void restore() {
        // Channels are closed before the properties are restored, and a null channel (a test that
        // failed early, or one without a cluster) is skipped.
        for (JMessageChannel channel : new JMessageChannel[] {a, b}) {
            if (channel != null) {
                channel.close();
            }
        }
        for (String key : KEYS) {
            if (saved.get(key) == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, saved.get(key));
            }
        }
    }

    /** a sends an object and bytes; b receives both, a (discarding its own) receives none. */
    private void exchange() throws Exception {
        Inbox inA = new Inbox();
        Inbox inB = new Inbox();
        a = new JMessageChannel(cluster, inA);
        b = new JMessageChannel(cluster, inB);
        a.connect();
        b.connect();
        // The loop waits up to 10 seconds (100 tries of 100 ms) for both nodes to appear in a's
        // view; sending earlier could reach only a itself.
        for (int i = 0; i < 100 && a.jChannel.getView().size() < 2; i++) {
            Thread.sleep(100);
        }
        a.send(new ClusterConfigVo(cluster, "app", "url", "desc"));
        a.send(new byte[] {1, 2, 3});
        // poll returns null after 10 seconds, so a lost message shows up as a NullPointerException
        // on the next line.
        Message first = inB.messages.poll(10, TimeUnit.SECONDS);
        assertEquals(cluster, ((ClusterConfigVo) first.getObject()).getClusterName());
        assertEquals(a.jChannel.getAddress(), first.getSrc());
        assertArrayEquals(new byte[] {1, 2, 3}, inB.messages.poll(10, TimeUnit.SECONDS).getBuffer());
        // The short wait gives a's own copy time to arrive if it were delivered; none must come.
        assertNull(inA.messages.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    void exchangesOverUdp() throws Exception {
        System.setProperty("isCluster", "true");
        exchange();
    }

    @Test
    void exchangesOverTcpWithPeersFromTheRegistry() throws Exception {
        System.setProperty("isCluster", "true");
        System.setProperty("isConfigDistribute", "true");
        System.setProperty("clusterTransport", "tcp");
        // The registry URL uses the mem: scheme with the cluster name, so every test gets its own
        // in-memory registry and its counter starts afresh.
        System.setProperty("configRegisterUrl", "mem://" + cluster);
        exchange();
        // ports 30800 + the registry's counter, both nodes listed under clusterNode
        assertEquals(30801, ((IpAddress) a.jChannel.down(new org.jgroups.Event(org.jgroups.Event.GET_PHYSICAL_ADDRESS,
                a.jChannel.getAddress()))).getPort());
        assertEquals(Arrays.asList("127.0.0.1[30801]", "127.0.0.1[30802]"),
                a.getClusterRegisterCenter().getClusterNodeList("/" + cluster + "/clusterNode"));
    }

    @Test
    void withoutClusterConnectAndSendDoNothing() {
        System.setProperty("isCluster", "false");
        System.setProperty("isConfigDistribute", "true");
        a = new JMessageChannel(cluster, new Inbox());
        a.connect();
        a.send("dropped");
        a.send(new byte[] {1});
        // With isCluster false, isConfigDistribute is ignored: no JChannel is created, no registry
        // is made, and send returns without failing.
        assertNull(a.jChannel);
        assertNull(a.getClusterRegisterCenter());
    }
}
