/*
 * Contract for handlers that take one protocol frame and return a response packet.
 */
package com.brinovio.common.log.server;

import com.brinovio.common.log.entity.ProtocolFrame;
import com.brinovio.common.log.entity.ProtocolPacket;

public interface RequestHandler {
    ProtocolPacket handleRequest(ProtocolFrame protocolFrame);
}
