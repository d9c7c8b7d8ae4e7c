/*
 * Checks that saving the score table and reloading it sorts the values highest first, with each
 * label moving along with its own value.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SaveDataTest {

	@Test
	public void saveScoresKeepsTheTableHighestFirstAcrossAReopen() throws Exception {
		Game.start();
		SaveData.values = new int[] {25000, 20000, 15000, 22000};
		SaveData.labels = new byte[][] {{33}, {34}, {35, 36, 37, 38, 39}, {33, 34}};
		SaveData.labels[3] = new byte[] {33, 34};
		GameAssets.game.saveScores();
		// Clearing both static arrays means the asserted values can only have come from load.
		SaveData.values = new int[4];
		SaveData.labels = new byte[4][];
		new SaveData().load();
		assertArrayEquals(new int[] {25000, 22000, 20000, 15000}, SaveData.values);
		assertArrayEquals(new byte[] {33, 34}, SaveData.labels[1]);
		assertArrayEquals(new byte[] {34}, SaveData.labels[2]);
	}
}
