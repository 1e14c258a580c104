/*
 * Plain mutable holder with public fields and no logic; any field a game leaves unset keeps the
 * Java default of false or 0.
 */
package com.garsanix.nongl;

/**
 * What a game asks of the renderer and the services. GameActivity gets it once from createSettings.
 */
public class RendererSettings {
    public boolean useGameServices;
    // handed to GamesClient: connect on resume
    public boolean autoSignIn;
    public boolean useBilling;
    // applyRenderer raises it to 4 on a Mali-400 renderer
    public int msaaSamples;
    public boolean prefer16Bit;
    public int depthSize;
}
