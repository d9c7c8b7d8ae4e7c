/** The coins collected in the stage being played. */
public final class Wallet {
	public static int coins;
}
