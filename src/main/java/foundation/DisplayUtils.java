package foundation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Swing helpers for the setup window and the remotes.
 */
public class DisplayUtils {

	public DisplayUtils() {}

	/**
	 * A small square showing its colour. While enabled, a click opens a colour chooser and the
	 * colour picked there becomes the swatch's colour.
	 */
	public class ColorSwatch extends JPanel {

		private Color Clr = Color.black;
		private boolean Active = true;

		public ColorSwatch() {
			setBorder(BorderFactory.createLineBorder(Color.gray));
			setBackground(Clr);
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!Active) return;
					Color c = JColorChooser.showDialog(ColorSwatch.this, "Choose a Color", Clr);
					if (c != null) setColor(c);
				}
			});
		}

		/**
		 * A swatch keeps its size in a crowded layout.
		 */
		public Dimension getMinimumSize() { return getPreferredSize(); }

		public Color getColor() { return Clr; }

		public void setColor(Color c) {
			Clr = c;
			setBackground(c);
		}

		/**
		 * {red, green, blue, alpha}, each 0 to 1.
		 */
		public float[] getColorf() { return Clr.getRGBComponents(null); }

		public void setDisabled() { Active = false; }
		public void setEnabled() { Active = true; }
	}
}
