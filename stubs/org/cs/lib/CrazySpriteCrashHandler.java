/* Stand-in for the game engine's crash handler (CrazySprite): keeps where the engine's log file goes. */
package org.cs.lib;

public class CrazySpriteCrashHandler
{
	public static String logCatFile;

	public static void setLogCatPath(String path, String fileName)
	{
		logCatFile = path + fileName;
	}
}
