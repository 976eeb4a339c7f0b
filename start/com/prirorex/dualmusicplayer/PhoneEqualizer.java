/*
 * Robolectric shadow of the framework Equalizer that reports a phone-like level range, flat band
 * levels, a preset count and preset names, and keeps band levels in step with the chosen preset.
 * getDefaultParameter picks an answer by the key's leading int and hands other keys to
 * ShadowEqualizer. native_setParameter stores through the parent first, then, for a preset choice,
 * writes each of that preset's levels as its own band-level parameter so later reads see them.
 * Values travel as native-order shorts built by values.
 */
package com.prirorex.dualmusicplayer;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Optional;

/**
 * The phone's part of the equalizer under Robolectric, whose Equalizer has five bands but no
 * level range, no presets, and band levels it can't read. This gives it what a phone's effect
 * has: a -1500..1500 mB range, flat bands at first, and presets whose use sets the band levels.
 */
@Implements(Equalizer.class)
public class PhoneEqualizer extends ShadowEqualizer {
    public static final String[] PRESET_NAMES = {"Normal", "Rock", "Jazz"};
    /**
     * Row i holds the band levels in millibels for PRESET_NAMES[i], so both arrays must stay the
     * same length.
     */
    public static final short[][] PRESET_LEVELS = {{0, 0, 0, 0, 0}, {500, 300, -100, 300, 500}, {400, 200, -200, 200, 500}};

    public static ByteBuffer values(int... values) {
        // Two bytes per value in native order, so values(-1500, 1500) is 4 bytes; values beyond
        // the short range are truncated by the cast.
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.nativeOrder());
        for (int value : values)
            buffer.putShort((short) value);
        // Rewound so readers start at the first short, not where the puts left the position.
        buffer.rewind();
        return buffer;
    }

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        // The first int is the parameter id; for a preset name the int at byte offset 4 is the
        // preset index.
        switch (key.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                return Optional.of(values(-1500, 1500));
            case Equalizer.PARAM_BAND_LEVEL:
            case Equalizer.PARAM_CURRENT_PRESET:
                return Optional.of(values(0));
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return Optional.of(values(PRESET_NAMES.length));
            case Equalizer.PARAM_GET_PRESET_NAME:
                // Zero-padded to 32 bytes, e.g. "Rock" is 4 letters then 28 zeros; an index
                // outside 0..2 throws.
                return Optional.of(ByteBuffer.wrap(Arrays.copyOf(PRESET_NAMES[key.getInt(4)].getBytes(StandardCharsets.ISO_8859_1), 32)));
            default:
                return super.getDefaultParameter(parameter);
        }
    }

    @Override
    @Implementation
    protected int native_setParameter(int parameterSize, byte[] parameter, int valueSize, byte[] value) {
        int status = super.native_setParameter(parameterSize, parameter, valueSize, value);
        if (ByteBuffer.wrap(parameter).order(ByteOrder.nativeOrder()).getInt() == Equalizer.PARAM_CURRENT_PRESET) {
            // The preset number is read as a native-order short, e.g. 1 picks {500, 300, -100,
            // 300, 500}.
            short[] levels = PRESET_LEVELS[ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort()];
            for (int band = 0; band < levels.length; band++) {
                // A band-level key is two native ints, the id then the band, 8 bytes in all.
                byte[] bandKey = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array();
                super.native_setParameter(8, bandKey, 2, values(levels[band]).array());
            }
        }
        return status;
    }
}
