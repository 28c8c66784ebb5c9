/*
 * Wraps a JGroups channel that broadcasts serializable objects or raw bytes to other cluster
 * nodes. When both the cluster and config-distribution settings are on, the constructor finds a
 * cluster register center through ServiceLoader. connect must then be called before sending, since
 * both send methods do nothing while the channel is null. In UDP mode the channel is built from
 * network-udp.xml. In TCP mode each node takes a port from a register counter, publishes its host
 * under the cluster node path, and keeps the TCPPING initial host list current through a listener
 * on that path.
 */
package com.pelronor.modules.cluster.domian.jgroups;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.util.NetUtils;
import com.pelronor.modules.cluster.api.IMessageChannel;
import com.pelronor.modules.registry.api.IClusterEventListener;
import com.pelronor.modules.registry.api.IClusterRegisterCenter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.ServiceLoader;

import org.apache.commons.lang3.StringUtils;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.Receiver;
import org.jgroups.protocols.TCPPING;
import org.jgroups.util.Util;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JMessageChannel implements IMessageChannel<Serializable> {

	private static final Logger logger = LoggerFactory.getLogger(JMessageChannel.class);
	protected JChannel jChannel;
	protected String clusterName;
	protected Receiver receiver;
	/**
	 * Stays null unless the constructor finds a ServiceLoader provider or the setter supplies one;
	 * the TCP branch of connect dereferences it.
	 */
	private IClusterRegisterCenter clusterRegisterCenter;
	private static final String CUSTER_NODE = "clusterNode";

	public JMessageChannel(String clusterName,Receiver receiver) {
		this.clusterName = clusterName;
		this.receiver = receiver;
		// Always null at this point, because no connect can have run before the constructor.
		if(jChannel == null){
			if(SysConfig.getSysConfigToBoolean("isCluster", false)&&SysConfig.getSysConfigToBoolean("isConfigDistribute", false)){
				ServiceLoader<IClusterRegisterCenter> serviceLoader = ServiceLoader.load(IClusterRegisterCenter.class);
				Iterator<IClusterRegisterCenter> mangers = serviceLoader.iterator();
				// Only the first provider found is used; if there is none, the field stays null.
				if(mangers.hasNext()){
					clusterRegisterCenter = mangers.next();
					clusterRegisterCenter.initClusterClient(SysConfig.getSysConfig("configRegisterUrl"));
				}
			}
		}
	}

	public void connect() {
		// Once a channel exists, further connect calls do nothing; when isCluster is false, no
		// channel is created and sends are dropped.
		if (jChannel == null) {
			if (SysConfig.getSysConfigToBoolean("isCluster", false)) {
				try {
					System.setProperty("java.net.preferIPv4Stack", "true"); 
					// Any transport value other than exactly udp, including an unexpected one,
					// takes the TCP path.
					if (!SysConfig.getSysConfig("clusterTransport", "udp").equals("udp")) {// tcp连接必须使用zk注册实现动态绑定端口
						if(SysConfig.getSysConfigToBoolean("isConfigDistribute", false)){
							// The bind port is 30800 plus the counter read from the register
							// center; for example, a counter of 3 gives port 30803.
							String bindPort = String.valueOf(clusterRegisterCenter.getClusterCounter("/"+clusterName+"/clusterCount")+30800);
							// Builds the node address in host[port] form, such as host[30803],
							// which is the form Util.parseCommaDelimitedHosts2 later parses.
							String localhost = NetUtils.getLocalHost()+"["+bindPort+"]";
							clusterRegisterCenter.setClusterNode("/"+clusterName+"/"+CUSTER_NODE, localhost);
							// All three events rebuild the full host list from the registry and
							// push it into the running TCPPING protocol, so discovery follows
							// nodes as they join or leave.
							clusterRegisterCenter.addTargetListener("/"+clusterName+"/"+CUSTER_NODE, new IClusterEventListener() {
								@Override
								public void targetUpdate(String clusterKey) {
									setTCPInitialHosts(getInitialHosts());
								}

								@Override
								public void targetAdd(String clusterKey) {
									setTCPInitialHosts(getInitialHosts());

								}

								@Override
								public void targetRemove(String clusterKey) {
									setTCPInitialHosts(getInitialHosts());
								}
							});
							// Read only after this node has registered itself and the listener is
							// attached.
							String initialHosts = getInitialHosts();
							System.setProperty("java.net.preferIPv4Stack", "true"); 
							// These system properties must be set before the JChannel is
							// constructed from network-tcp.xml on the next line.
							System.setProperty("jgroups.tcp.bind_port", bindPort);
                            System.setProperty("jgroups.tcpping.initial_hosts", initialHosts);
							jChannel = new JChannel("network-tcp.xml");
						}else{
							// Without a register center no port can be assigned and no peers
							// found, so TCP mode stops here and leaves the channel null.
							logger.error("The TCP mode of Jgroup required zk configuration support!");
							return;
						}	
					}else{
						jChannel = new JChannel("network-udp.xml");
					}
					// Keeps this node from receiving its own broadcasts.
					jChannel.setDiscardOwnMessages(true);
					// The receiver is attached before connect so that no message arriving right
					// after joining is missed.
					jChannel.setReceiver(this.receiver);
					jChannel.connect(this.clusterName);
				} catch (Exception e) {
					logger.error("JGroups connect error!", e);
					// Releases a partly built channel and resets the field so that a later connect
					// can try again.
					Util.close(jChannel);
					jChannel = null;
				}
			}
		}
	}

	private String getInitialHosts(){
		// Joins the registered node entries with commas; for example, two nodes give
		// "a[30800],b[30801]".
		return StringUtils.join(clusterRegisterCenter.getClusterNodeList("/"+clusterName+"/"+CUSTER_NODE), ",");
	}

	private void setTCPInitialHosts(String clusterHosts){
		if (jChannel != null) {
			// If the live stack has no TCPPING protocol, the update is skipped.
			TCPPING ping = jChannel.getProtocolStack().findProtocol(TCPPING.class);
            if (ping != null){
                // A port range of 0 keeps each host at exactly its registered port.
                ping.setInitialHosts(Util.parseCommaDelimitedHosts2(clusterHosts,0));
            }
		}
	}

	public void close() {
		// The field is not cleared, so after close a call to connect will not create a new
		// channel.
		if (jChannel != null && !jChannel.isClosed()) {
			jChannel.close();
		}
	}

	@Override
	public void send(Serializable obj) {
		// Send failures are logged rather than thrown, and nothing is sent while the channel is
		// null.
		if (jChannel != null) {
			Message msg = new Message();
			msg.setObject(obj);
			msg.setSrc(jChannel.getAddress());
			try {
				jChannel.send(msg);
			} catch (Exception e) {
				logger.error("JGroups send error!", e);
			}
		}

	}

	@Override
	public void send(byte[] bytes) {
		if (jChannel != null) {
			Message msg = new Message();
			msg.setBuffer(bytes);
			msg.setSrc(jChannel.getAddress());
			try {
				jChannel.send(msg);
			} catch (Exception e) {
				logger.error("JGroups send error!", e);
			}
		}
	}

	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	public Receiver getReceiver() {
		return receiver;
	}

	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}

	public IClusterRegisterCenter getClusterRegisterCenter() {
		return clusterRegisterCenter;
	}

	public void setClusterRegisterCenter(
			IClusterRegisterCenter clusterRegisterCenter) {
		this.clusterRegisterCenter = clusterRegisterCenter;
	}
}
