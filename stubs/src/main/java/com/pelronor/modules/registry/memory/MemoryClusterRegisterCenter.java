// Stand-in for a registry server such as ZooKeeper behind IClusterRegisterCenter: counters, node
// lists and listeners kept in this JVM's memory, one registry per register URL, so that the TCP mode
// of JMessageChannel finds its peers on one machine. Listeners are told at once, on the caller's thread.
package com.pelronor.modules.registry.memory;

import com.pelronor.modules.registry.api.IClusterEventListener;
import com.pelronor.modules.registry.api.IClusterRegisterCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class MemoryClusterRegisterCenter implements IClusterRegisterCenter {
    private static final Map<String, Registry> REGISTRIES = new ConcurrentHashMap<String, Registry>();
    private Registry registry;

    private static class Registry {
        final Map<String, AtomicLong> counters = new ConcurrentHashMap<String, AtomicLong>();
        final Map<String, List<String>> nodes = new ConcurrentHashMap<String, List<String>>();
        final Map<String, List<IClusterEventListener>> listeners = new ConcurrentHashMap<String, List<IClusterEventListener>>();
    }

    @Override
    public void initClusterClient(String registerUrl) {
        String url = registerUrl == null ? "" : registerUrl;
        registry = REGISTRIES.computeIfAbsent(url, k -> new Registry());
    }

    @Override
    public long getClusterCounter(String counterPath) {
        return registry.counters.computeIfAbsent(counterPath, k -> new AtomicLong()).incrementAndGet();
    }

    @Override
    public void setClusterNode(String nodePath, String nodeValue) {
        List<String> list = registry.nodes.computeIfAbsent(nodePath, k -> new CopyOnWriteArrayList<String>());
        boolean added = !list.contains(nodeValue) && list.add(nodeValue);
        for (IClusterEventListener listener : registry.listeners.getOrDefault(nodePath, new ArrayList<IClusterEventListener>())) {
            if (added) {
                listener.targetAdd(nodePath);
            } else {
                listener.targetUpdate(nodePath);
            }
        }
    }

    @Override
    public List<String> getClusterNodeList(String nodePath) {
        return new ArrayList<String>(registry.nodes.getOrDefault(nodePath, new ArrayList<String>()));
    }

    @Override
    public void addTargetListener(String nodePath, IClusterEventListener listener) {
        registry.listeners.computeIfAbsent(nodePath, k -> new CopyOnWriteArrayList<IClusterEventListener>()).add(listener);
    }
}
