import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the settings and the four profile slots in record stores. The profile calls always work
 * on the slot in GameScreen.slotCursor.
 */
final class SaveData {

    // The settings store holds one record: confirmYes, then vibrationEnabled, a byte each. A slot's
    // store ("profile" and its number) holds the name in record 1, and in record 2 the figures:
    // profileStatBase, then the twelve profileStats.
    private static final String SETTINGS = "settings";

    static void loadSettings() {
        final byte[] data = read(SETTINGS, 1);
        if (data != null) {
            // Settings never saved keep their current values.
            GameScreen.confirmYes = data[0] != 0;
            GameScreen.vibrationEnabled = data[1] != 0;
        }
    }

    static void saveSettings() {
        write(SETTINGS, 1, new byte[] {(byte) (GameScreen.confirmYes ? 1 : 0), (byte) (GameScreen.vibrationEnabled ? 1 : 0)});
    }

    /**
     * An empty or never-written slot reads as "", which the profile screens show as "Slot N".
     */
    static String readProfileName() {
        final byte[] data = read(slotStore(), 1);
        try {
            if (data != null && data.length > 0) {
                // UTF-8 on both read and write keeps names outside ASCII intact.
                return new String(data, "UTF-8");
            }
        } catch (Exception e) {
        }
        return "";
    }

    static void writeProfileName(String name) {
        try {
            write(slotStore(), 1, name.getBytes("UTF-8"));
        } catch (Exception e) {
        }
    }

    /**
     * A slot without figures leaves the current ones as they are.
     */
    static void loadProfile() {
        final byte[] data = read(slotStore(), 2);
        if (data == null) {
            return;
        }
        try {
            final DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // Read in the order saveProfile writes. A shorter record leaves the rest of the
            // figures unchanged.
            DialogPanel.profileStatBase = in.readInt();
            for (int i = 0; i < DialogPanel.profileStats.length; i++) {
                DialogPanel.profileStats[i] = in.readInt();
            }
        } catch (Exception e) {
        }
    }

    static void saveProfile() {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(DialogPanel.profileStatBase);
            for (int i = 0; i < DialogPanel.profileStats.length; i++) {
                out.writeInt(DialogPanel.profileStats[i]);
            }
        } catch (Exception e) {
        }
        write(slotStore(), 2, bytes.toByteArray());
    }

    private static String slotStore() {
        // Each slot has its own store: slot 0 is "profile0".
        return "profile" + GameScreen.slotCursor;
    }

    /**
     * The record's bytes; null when the store has no such record, or it is empty.
     */
    private static byte[] read(String store, int record) {
        try {
            final RecordStore rs = RecordStore.openRecordStore(store, true);
            try {
                // Record ids start at 1.
                return rs.getNextRecordID() > record ? rs.getRecord(record) : null;
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Records are only ever added in order and never deleted, so record n exists once the next
     * id is past n.
     */
    private static void write(String store, int record, byte[] data) {
        try {
            final RecordStore rs = RecordStore.openRecordStore(store, true);
            // Fills the gap with empty records: the first write of record 2 to a new store adds
            // records 1 and 2, then sets record 2.
            while (rs.getNextRecordID() <= record) {
                rs.addRecord(null, 0, 0);
            }
            rs.setRecord(record, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
