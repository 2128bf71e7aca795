package jl12;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;

import foundation.DisplayUtils;

/**
 * Drives the program as a user does: the setup window, buttons, file choosers and dialogs. One
 * display window with two panes is shared by the tests; each test starts from Reset.
 */
final class Harness {

	private static Display.jlWindow App;

	/**
	 * Two matrices: "Friends" of four nodes with relations of strength 3, 1, 5 (yellow) and a
	 * reflexive 2, and "Work" of two.
	 */
	static final String STILL = "<JL12 type=\"Still\">"
			+ "<MATRIX name=\"Friends\" id=\"1\">"
			+ "<NODE id=\"1\" label=\"Ann\" size=\"30\" colorR=\"1\" colorG=\"0\" colorB=\"0\" crdX=\"-60\">"
			+ "<RELATION id=\"2\" strength=\"3\"/><RELATION id=\"3\"/></NODE>"
			+ "<NODE id=\"2\" label=\"Bob\" shape=\"Cube\" size=\"25\" colorR=\"0\" colorG=\"1\" colorB=\"0\" crdY=\"60\">"
			+ "<RELATION id=\"3\" strength=\"5\" colorR=\"1\" colorG=\"1\" colorB=\"0\"/></NODE>"
			+ "<NODE id=\"3\" label=\"Cy\" shape=\"Torus\" size=\"30\" colorR=\"0\" colorG=\"0\" colorB=\"1\" crdX=\"60\"/>"
			+ "<NODE id=\"4\" label=\"Di\" shape=\"Pyramid\" size=\"35\" colorR=\"1\" colorG=\"0\" colorB=\"1\" crdY=\"-60\">"
			+ "<RELATION id=\"4\" strength=\"2\"/></NODE>"
			+ "</MATRIX>"
			+ "<MATRIX name=\"Work\" id=\"2\" symmetrical=\"true\">"
			+ "<NODE id=\"1\" label=\"Eve\"><RELATION id=\"2\"/></NODE><NODE id=\"2\" label=\"Fay\"/>"
			+ "</MATRIX></JL12>";

	static synchronized Display.jlWindow app() throws Exception {
		if (App == null) {
			Display d = setup(1);
			press(get(d, "Load"));
			App = get(d, "JLW");
			// Remotes open at the display window's corner; they are moved aside so the panes stay
			// in sight.
			for (String r : new String[] { "DR", "IR", "VR", "AR" })
				((Window) get(App, r)).setLocation(700, 0);
		}
		return App;
	}

	/**
	 * The Display Setup window with the given pane count chosen.
	 */
	static Display setup(int panes) throws Exception {
		Display d = edt(() -> new Display());
		JList<?> w = get(d, "Windows");
		edt(() -> { w.setSelectedIndex(panes - 1); return null; });
		return d;
	}

	/**
	 * Reset on the Display remote, the animation stopped at the first matrix, and the pane at
	 * its starting view.
	 */
	static Display.jlWindow reset() throws Exception {
		Display.jlWindow app = app();
		press(get(get(app, "DR"), "Reset"));
		ARemote ar = get(app, "AR");
		ar.setRunning(false);
		ar.setCurrentMatrix(0);
		app.setViewpoint(new float[] { 20f, 30f, 0f, 0f, 1f }, 0);
		return app;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void put(Object o, String name, Object v) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}

	static <T> T edt(Callable<T> c) throws Exception {
		Object[] r = new Object[1];
		Exception[] x = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try { r[0] = c.call(); } catch (Exception e) { x[0] = e; }
		});
		if (x[0] != null) throw x[0];
		@SuppressWarnings("unchecked") T t = (T) r[0];
		return t;
	}

	/**
	 * Presses a button and waits for what it does, where it opens no dialog.
	 */
	static void press(AbstractButton b) throws Exception {
		edt(() -> { b.doClick(0); return null; });
	}

	/**
	 * Presses a button that opens a dialog; the dialog is answered with the calls below.
	 */
	static void click(AbstractButton b) {
		SwingUtilities.invokeLater(() -> b.doClick(0));
	}

	static JDialog dialog() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog opened");
	}

	static boolean dialogOpens(long ms) throws Exception {
		Thread.sleep(ms);
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) return (T) k;
			if (k instanceof Container) {
				T t = find((Container) k, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/**
	 * Picks f in the open file chooser.
	 */
	static void choose(File f) throws Exception {
		JFileChooser fc = find(dialog(), JFileChooser.class);
		edt(() -> { fc.setSelectedFile(f); fc.approveSelection(); return null; });
		edt(() -> null);
	}

	/**
	 * Answers the open message or input dialog (input may be null) and returns its message.
	 */
	static String answer(String input) throws Exception {
		JOptionPane op = find(dialog(), JOptionPane.class);
		String m = String.valueOf(op.getMessage());
		edt(() -> {
			if (input != null) op.setInputValue(input);
			op.setValue(JOptionPane.OK_OPTION);
			return null;
		});
		edt(() -> null);
		return m;
	}

	/**
	 * Clicks a colour swatch; where it reacts, picks c in its colour chooser and presses OK.
	 */
	static void clickSwatch(DisplayUtils.ColorSwatch s) {
		SwingUtilities.invokeLater(() -> s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	static void pick(Color c) throws Exception {
		JDialog d = dialog();
		JColorChooser cc = find(d, JColorChooser.class);
		edt(() -> { cc.setColor(c); return null; });
		press(button(d, "OK"));
	}

	static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	static void waitFor(BooleanSupplier b) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!b.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	static File xml(String body) throws Exception {
		File f = File.createTempFile("jl12", ".xml");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "<?xml version=\"1.0\"?>\n" + body);
		return f;
	}

	/**
	 * Selects an input file on the Display remote.
	 */
	static void select(File f) throws Exception {
		click(get(get(app(), "DR"), "Select"));
		choose(f);
	}

	static java.util.List<String> names() throws Exception {
		return get(get(app(), "IR"), "MxNames");
	}

	/**
	 * Selects these rows of the Data remote's matrix table and presses the button.
	 */
	static void rows(String button, int... rows) throws Exception {
		IRemote ir = get(app(), "IR");
		javax.swing.JTable t = get(ir, "MXTable");
		edt(() -> {
			t.clearSelection();
			for (int r : rows) t.changeSelection(r, 0, true, false);
			return null;
		});
		click(get(ir, button));
	}

	/**
	 * Calls frame after each frame that pane i draws, on the thread that draws it, while run runs.
	 * The pane's listeners are called in turn, so frame sees each frame just as the program left
	 * it, however fast the frames come.
	 */
	static void watch(Display.jlWindow app, int i, Callable<?> frame, Callable<?> run) throws Exception {
		Display.jlWindow.JLCanvas c = ((Display.jlWindow.JLCanvas[]) get(app, "GLCS"))[i];
		GLEventListener l = new GLEventListener() {
			public void init(GLAutoDrawable d) { }
			public void display(GLAutoDrawable d) {
				try { frame.call(); } catch (Exception e) { throw new RuntimeException(e); }
			}
			public void reshape(GLAutoDrawable d, int x, int y, int w, int h) { }
			public void dispose(GLAutoDrawable d) { }
		};
		c.addGLEventListener(l);
		try { run.call(); } finally { c.removeGLEventListener(l); }
	}

	/**
	 * What pane i shows once the events sent so far are handled and two whole frames are drawn.
	 */
	static BufferedImage pane(Display.jlWindow app, int i) throws Exception {
		edt(() -> null);
		AtomicInteger n = new AtomicInteger();
		watch(app, i, () -> n.incrementAndGet(), () -> { waitFor(() -> n.get() >= 3); return null; });
		Component c = ((Component[]) get(app, "GLCS"))[i];
		Rectangle r = edt(() -> new Rectangle(c.getLocationOnScreen(), c.getSize()));
		return new Robot().createScreenCapture(r);
	}

	/**
	 * Pixels of the image near colour c, each channel within 60.
	 */
	static int count(BufferedImage img, Color c) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) {
				Color p = new Color(img.getRGB(x, y));
				if (Math.abs(p.getRed() - c.getRed()) < 60 && Math.abs(p.getGreen() - c.getGreen()) < 60 && Math.abs(p.getBlue() - c.getBlue()) < 60) n++;
			}
		return n;
	}
}
