import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saved data, kept in one RMS record: the chosen text set and the high-score table. Also holds
 * the rewards of stages 1 to 4 of the run being played, which are not saved.
 */
public final class SaveData {
	private static final String STORE = "gamedata";
	/** The chosen text set, -1 until one is chosen. */
	public static int textSet = -1;
	/** High-score names as glyph arrays, highest score first. */
	public static byte[][] labels = {{33, 35, 37}, {48, 41, 44, 47, 52}, {50, 47, 47, 43, 41, 37}, {35, 33, 36, 37, 52}};
	/** High scores, highest first, beside labels. */
	public static int[] values = {25000, 20000, 15000, 10000};
	/** Rewards of stages 1 to 4 of this run. */
	public int[] stageRewards = new int[4];

	public void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				textSet = in.readInt();
				for (int i = 0; i < 4; i++) {
					labels[i] = new byte[in.readByte()];
					in.readFully(labels[i]);
					values[i] = in.readInt();
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("load " + e);
		}
	}

	/** Sorts the table highest first (the name pad has just put a new entry last) and saves it. */
	public void saveScores() {
		for (int i = 3; i > 0 && values[i] > values[i - 1]; i--) {
			int score = values[i];
			values[i] = values[i - 1];
			values[i - 1] = score;
			byte[] name = labels[i];
			labels[i] = labels[i - 1];
			labels[i - 1] = name;
		}
		saveSettings();
	}

	/** A new run: no stage rewards yet. */
	public void clearRewards() {
		for (int i = 0; i < 4; i++) {
			stageRewards[i] = 0;
		}
	}

	/** Records ShipGameScreen.lastReward for the stage just completed (LevelScreen.stage is already the next one). */
	public void recordReward() {
		stageRewards[LevelScreen.stage - 2] = ShipGameScreen.lastReward;
	}

	/** Writes the saved data: the text set and the high-score table. */
	public void saveSettings() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(textSet);
			for (int i = 0; i < 4; i++) {
				out.writeByte(labels[i].length);
				out.write(labels[i]);
				out.writeInt(values[i]);
			}
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, record, 0, record.length);
			} else {
				store.addRecord(record, 0, record.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("save " + e);
		}
	}
}
