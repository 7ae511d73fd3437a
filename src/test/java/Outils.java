/*
 * Helpers that touch the grid read and write the engine's cells directly, so tests with a running
 * window call them inside edt.
 */
import ZalvaVan.Particule_Manager;
import ZalvaVan.ZalvaVan_2;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

/**
 * Test helpers: start the program as its main does, run on the event thread, reach the windows'
 * private parts, and place or look up particles in the engine.
 */
class Outils {

	static MainFrame demarre() throws Exception {
		SandFallClient.main(new String[0]);
		// Up to 200 rounds of 50 ms, about 10 seconds, for main's invokeLater to show the window.
		for (int i = 0; i < 200; i++) {
			for (Frame f : Frame.getFrames())
				if (f instanceof MainFrame && f.isShowing())
					return (MainFrame) f;
			Thread.sleep(50);
		}
		throw new AssertionError("the main window did not show");
	}

	static <T> T edt(Callable<T> c) throws Exception {
		FutureTask<T> t = new FutureTask<T>(c);
		// FutureTask catches what the callable throws, so get rethrows it on the test thread
		// inside an ExecutionException, and a failed assertion still fails the test.
		SwingUtilities.invokeAndWait(t);
		return t.get();
	}

	@SuppressWarnings("unchecked")
	static <T> T champ(Object o, String nom) throws Exception {
		// Sees only fields declared by the object's own class, not inherited ones.
		Field f = o.getClass().getDeclaredField(nom);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	static void souris(Component c, int type, int x, int y, int bouton) {
		// Modifiers 0, one click; x and y are pixels within the component.
		c.dispatchEvent(new MouseEvent(c, type, System.currentTimeMillis(), 0, x, y, 1, false, bouton));
	}

	static int id(String nom) {
		return Particule_Manager.get_id_from_name(nom);
	}

	static String nom(ZalvaVan_2 e, int x, int y) {
		return Particule_Manager.list_particules_by_id.get(e.MAP[x][y].id_material).named;
	}

	static void place(ZalvaVan_2 e, int x, int y, String nom) {
		e.MAP[x][y].set_id_meterial(id(nom), ZalvaVan_2.REFERENCE_TEMPERATURE);
	}

	static void vide(ZalvaVan_2 e) {
		for (int x = 0; x <= e.width + 1; x++)
			for (int y = 0; y <= e.height + 1; y++)
				place(e, x, y, "BLANK");
	}

	static void tick(ZalvaVan_2 e, int n) {
		for (int i = 0; i < n; i++)
			e.evolue();
	}

	/** The row of the first cell holding nom, -1 when none does. */
	static int ligne(ZalvaVan_2 e, String nom) {
		// x is the outer loop, so the first match is in the lowest column.
		for (int x = 0; x <= e.width + 1; x++)
			for (int y = 0; y <= e.height + 1; y++)
				if (e.MAP[x][y].id_material == id(nom))
					return y;
		return -1;
	}
}
