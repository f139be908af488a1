package com.smartfoxserver.v2.entities.data;

/**
 * Stand-in for SmartFoxServer's parameter object (a game server that can't be had here): only the
 * member this project calls, its JSON text.
 */
public interface ISFSObject {

    String toJson();

}
