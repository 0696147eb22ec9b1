/*
 * Wraps an ice4j Agent to carry ICE over Jingle. The constructor sets the agent's role and STUN
 * harvesters, and createStream allocates a two-component UDP stream per name.
 * addTransportToContents attaches the local ufrag, password and candidates to outgoing contents,
 * and processRemoteTransport loads the peer's credentials and candidates into matching streams.
 * Streams must exist before either transport step. Port allocation is shared by all instances
 * through a static counter.
 */
package com.e.ice;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.CandidatePacketExtension;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.CandidateType;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.ContentPacketExtension;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.IceUdpTransportPacketExtension;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

import org.ice4j.Transport;
import org.ice4j.TransportAddress;
import org.ice4j.ice.Agent;
import org.ice4j.ice.Candidate;
import org.ice4j.ice.Component;
import org.ice4j.ice.IceMediaStream;
import org.ice4j.ice.NominationStrategy;
import org.ice4j.ice.RemoteCandidate;
import org.ice4j.ice.harvest.StunCandidateHarvester;

public class IceAgent {
	/**
	 * Set in the static block below, which runs before portBase because static initializers run in
	 * textual order.
	 */
	static SecureRandom random;

	static {
		try {
			random = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {
			// Without SHA1PRNG the class fails to initialize.
			throw new RuntimeException();
		}
	}

	/**
	 * Random start in [5000, 9000).
	 */
	static int portBase = (int) (random.nextFloat() * 4000.0F + 5000.0F);

	private final Agent agent;
	private int idCounter = 0;

	/**
	 * server selects the controlling role. Each configured STUN address becomes a harvester, and a
	 * null list adds none.
	 */
	public IceAgent(boolean server, IceConfig config) {
		agent = new Agent();
		agent.setControlling(server);
		agent.setNominationStrategy(NominationStrategy.NOMINATE_FIRST_HOST_OR_REFLEXIVE_VALID);
		if (config.stunAddresses != null) {
			for (TransportAddress address : config.stunAddresses){
				agent.addCandidateHarvester(new StunCandidateHarvester(address));
			}
		}
	}

	private CandidateType fromIceType(org.ice4j.ice.CandidateType type) {
		// valueOf throws IllegalArgumentException when no constant has that name.
		return CandidateType.valueOf(type.toString());
	}

	private org.ice4j.ice.CandidateType toIceType(CandidateType type) {
		return org.ice4j.ice.CandidateType.parse(type.toString());
	}

	// 端口从偶数开始，每个流占用两个端口，范围 5000-9000
	private static int nextPort() {
		// Odd bases are rounded up so every stream starts on an even port. For example, 6001
		// returns 6002 and leaves 6004, while 8998 returns 8998 and wraps the base to 5000.
		if ((portBase & 1) == 1) {
			portBase++;
		}
		if (portBase >= 9000) {
			portBase = 5000;
		}
		int port = portBase;
		portBase += 2;
		if (portBase >= 9000) {
			portBase = 5000;
		}
		return port;
	}

	/**
	 * Synchronized so concurrent callers never get the same candidate ID; each instance numbers
	 * from 1.
	 */
	private synchronized String nextId() {
		return String.valueOf(++idCounter);
	}

	// we create a brand new one each time that is related to the most resent
	// data collected by the agent
	public IceUdpTransportPacketExtension createTransportExtension(
			String streamName) {

		// Returns null when no stream has this name, which addTransportToContents turns into an
		// exception. Any other failure prints the error and ends the process with System.exit(0).
		IceUdpTransportPacketExtension extension = new IceUdpTransportPacketExtension();

		extension.setPassword(agent.getLocalPassword());
		extension.setUfrag(agent.getLocalUfrag());

		try {
			IceMediaStream stream = agent.getStream(streamName);
			if (stream != null) {
				for (Component component : stream.getComponents()) {
					// One candidate element per local candidate of every component, so a
					// two-component stream lists candidates for both.
					for (Candidate candidate : component.getLocalCandidates()) {
						CandidatePacketExtension packetExtension = new CandidatePacketExtension();
						packetExtension.setComponent(component
								.getComponentID());
						packetExtension.setFoundation(candidate.getFoundation());
						// processRemoteTransport drops remote candidates whose generation differs
						// from the agent's.
						packetExtension.setGeneration(agent.getGeneration());
						packetExtension.setID(nextId());
						packetExtension.setNetwork(0);
						TransportAddress tranAddr = candidate
								.getTransportAddress();
						packetExtension.setIP(tranAddr.getHostAddress());
						packetExtension.setPort(tranAddr.getPort());
						packetExtension.setPriority(candidate.getPriority());
						packetExtension.setProtocol(candidate.getTransport()
								.toString());

						if (candidate.getRelatedAddress() != null) {
							packetExtension.setRelAddr(candidate
									.getRelatedAddress().getHostAddress());
							packetExtension.setRelPort(candidate
									.getRelatedAddress().getPort());
						}
						packetExtension.setType(fromIceType(candidate.getType()));

						extension.addCandidate(packetExtension);
					}
				}
				return extension;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		return extension;
	}

	public Agent getAgent() {
		return agent;
	}

	public void addStateListener(PropertyChangeListener listener) {
		agent.addStateChangeListener(listener);
	}

	public void createStreams(Collection<String> streamNames) throws IOException {
		for (String streamName : streamNames) {
			createStream(streamName);
		}
	}

	/**
	 * Throws on the first content with no matching stream; contents before it already have their
	 * transport attached.
	 */
	public void addTransportToContents(List<ContentPacketExtension> contents)
			throws IllegalArgumentException {

		for (ContentPacketExtension extension : contents) {
			String name = extension.getName();

			IceUdpTransportPacketExtension transport = createTransportExtension(name);
			if (transport == null) {
				throw new IllegalArgumentException("No Stream found for " + name);
			}

			extension.addChildExtension(transport);
		}
	}

	public void processRemoteTransport(JingleIQ iq) {
		try {
			List<ContentPacketExtension> contents = iq.getContentList();

			for (ContentPacketExtension contentExtension : contents) {
				String streamName = contentExtension.getName();

				IceMediaStream stream = agent.getStream(streamName);
				// Contents for streams this agent never created are ignored.
				if (stream == null) {
					continue;
				}

				List<IceUdpTransportPacketExtension> transports = contentExtension
						.getChildExtensionsOfType(IceUdpTransportPacketExtension.class);

				for (IceUdpTransportPacketExtension transport : transports) {
					System.out.println("\t" + transport);

					// Credentials are overwritten only when present, so a transport carrying only
					// candidates keeps the earlier ones.
					if (transport.getPassword() != null) {
						stream.setRemotePassword(transport.getPassword());
					}

					if (transport.getUfrag() != null) {
						stream.setRemoteUfrag(transport.getUfrag());
					}

					List<CandidatePacketExtension> candidates = transport
							.getChildExtensionsOfType(CandidatePacketExtension.class);

					if ((candidates == null) || (candidates.size() == 0)) {
						continue;
					}

					// The related-candidate lookup below only finds remote candidates that have
					// already been added, so this sort order decides which related links resolve.
					Collections.sort(candidates);

					for (CandidatePacketExtension candidate : candidates) {
						// Each candidate gets its own try, so one bad entry, such as one with a
						// null protocol, is printed and skipped without losing the rest.
						try {
						if (candidate.getGeneration() != agent.getGeneration()) {
							// invalid generation.
							continue;
						}

						InetAddress address = null;
						try {
							address = InetAddress.getByName(candidate.getIP());
						} catch (UnknownHostException e) {
							continue;
						}

						TransportAddress relatedAddress = null;
						if ((candidate.getRelAddr() != null)
								&& (candidate.getRelPort() != -1)) {
							relatedAddress = new TransportAddress(
									candidate.getRelAddr(),
									candidate.getRelPort(), Transport
											.parse(candidate.getProtocol()
													.toLowerCase()));
						}

						Component component = stream
								.getComponent(candidate.getComponent());

						// Candidates naming a component ID the stream lacks are dropped.
						if (component != null) {
							RemoteCandidate related = null;
							if (relatedAddress != null) {
								related = component
										.findRemoteCandidate(relatedAddress);
							}
							TransportAddress addr = new TransportAddress(
									address, candidate.getPort(),
									Transport.parse(candidate.getProtocol()
											.toLowerCase()));
							RemoteCandidate remote = new RemoteCandidate(addr,
									component, toIceType(candidate.getType()),
									candidate.getFoundation(),
									candidate.getPriority(), related);

							component.addRemoteCandidate(remote);
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> getStreamNames() {
		return agent.getStreamNames();
	}

	public void createStream(String streamName) throws BindException,
			IllegalArgumentException, IOException {
		// Two UDP components on consecutive ports, e.g. 6002 and 6003, each preferring its port
		// and allowed up to 100 ports higher if it is taken.
		IceMediaStream stream = agent.createMediaStream(streamName);
		int port = nextPort();
		agent.createComponent(stream, Transport.UDP, port, port, port + 100);
		agent.createComponent(stream, Transport.UDP, port + 1, port + 1,
				port + 101);
	}

	public void free() {
		agent.free();
	}

	/**
	 * Apply the peer's credentials and candidates through processRemoteTransport before this,
	 * because the checks run against them.
	 */
	public void startConnectivity() {
		agent.startConnectivityEstablishment();
	}
}
