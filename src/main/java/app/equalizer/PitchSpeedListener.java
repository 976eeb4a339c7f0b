/*
 * Turns user drags on a pitch or speed seek bar into a float value. It shows the value in the
 * label through the owner's format string, with player number 1 or 2. It then sends the value in a
 * Bundle under the listener's key to a call on the owner's media controller.
 */
package app.equalizer;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

public class PitchSpeedListener implements SeekBar.OnSeekBarChangeListener{

    public final TextView label;
    public final String key;
    public final PlaylistDialogFragment owner;

    public PitchSpeedListener(PlaylistDialogFragment owner, String key, TextView label) {
        this.owner = owner;
        this.key = key;
        this.label = label;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes go through, so progress set from code never sends a command back.
        if (fromUser)
        {
            Bundle commandBundle = new Bundle();
            // Progress counts tenths: a progress of 15 gives 1.5, and 0 gives 0.0.
            float value = (float) progress / 10;

            //This isn't a Pitch listener. It's Pitch and speed listener and we need to display the value
            switch (key)
            {
                case "player_one_pitch":
                    label.setText(String.format(PlaylistDialogFragment.getPitchFormat(owner), 1, value));
                    break;
                case "player_one_speed":
                    label.setText(String.format(PlaylistDialogFragment.getSpeedFormat(owner), 1, value));
                    break;
                case "player_two_speed":
                    label.setText(String.format(PlaylistDialogFragment.getSpeedFormat(owner), 2, value));
                    break;
                case "player_two_pitch":
                    label.setText(String.format(PlaylistDialogFragment.getPitchFormat(owner), 2, value));
                    break;
            }

            // The key is both the command name and the bundle key for the value. A key outside the
            // four cases above still sends the value; only the label is left as it was.
            commandBundle.putFloat(key, value);
            PlaylistDialogFragment.getMediaController(owner).d().a(key, commandBundle);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
