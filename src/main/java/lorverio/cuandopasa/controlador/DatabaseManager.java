/*
 * Keeps a local SQLite database with two tables, lines and favourite stops, behind one shared
 * instance. init must run before getInstance, which returns null until then; init takes the
 * application context and ignores later calls. Writes insert with replace on the primary key, so
 * saving a line with an existing code, or a favourite with an existing name, overwrites that row.
 * Reads copy every row of a cursor into a new list and close the cursor.
 */
package lorverio.cuandopasa.controlador;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lorverio.cuandopasa.clases.Favoritos;
import lorverio.cuandopasa.clases.Linea;

import java.util.ArrayList;

/**
 * Base de datos local: las líneas de la ciudad y las paradas favoritas del usuario.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String NOMBRE_BD = "cuandopasa.db";
	/**
	 * SQLiteOpenHelper compares this number with the one stored in the file to decide whether
	 * onCreate or onUpgrade runs.
	 */
	private static final int VERSION_BD = 1;

	/**
	 * The test setup sets this back to null by reflection so that each test builds a new helper.
	 */
	private static DatabaseManager instance;

	private DatabaseManager(Context context) {
		super(context, NOMBRE_BD, null, VERSION_BD);
	}

	/**
	 * Synchronized together with getInstance so two threads cannot both see null and build two
	 * helpers.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context.getApplicationContext());
		}
	}

	public static synchronized DatabaseManager getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// codigo is the primary key, so agregarLinea replaces a line with the same code instead of
		// adding a second row.
		db.execSQL("CREATE TABLE lineas (codigo INTEGER PRIMARY KEY, descripcion TEXT)");
		// Favourites are keyed by nombre alone: two favourites with the same name cannot coexist,
		// even for different stops.
		db.execSQL("CREATE TABLE favoritos (nombre TEXT PRIMARY KEY, identificadorParada TEXT, "
				+ "descripcionBandera TEXT, calle TEXT, interseccion TEXT, codigoLinea INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int anterior, int nueva) {
	}

	public ArrayList<Linea> recuperarTodasLineas() {
		ArrayList<Linea> lineas = new ArrayList<Linea>();
		Cursor c = getReadableDatabase().rawQuery("SELECT codigo, descripcion FROM lineas", null);
		while (c.moveToNext()) {
			// The third Linea argument is an empty string because the table stores only code and
			// description.
			lineas.add(new Linea(c.getInt(0), c.getString(1), ""));
		}
		c.close();
		return lineas;
	}

	public void agregarLinea(Linea linea) {
		ContentValues valores = new ContentValues();
		valores.put("codigo", linea.get_codigo());
		valores.put("descripcion", linea.get_descripcion());
		// With CONFLICT_REPLACE, a row that already has this codigo is deleted and the new one
		// inserted.
		getWritableDatabase().insertWithOnConflict("lineas", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void eliminarLineaPorId(int codigo) {
		// The code is bound as text; SQLite converts it to a number when comparing it with the
		// INTEGER column, so "5" matches row 5.
		getWritableDatabase().delete("lineas", "codigo = ?", new String[] { String.valueOf(codigo) });
	}

	public void eliminarLineas() {
		// With no where clause, every row is deleted.
		getWritableDatabase().delete("lineas", null, null);
	}

	/** Guarda la favorita; una con el mismo nombre se reemplaza. */
	public void agregarFavorito(Favoritos favorito) {
		ContentValues valores = new ContentValues();
		valores.put("nombre", favorito.get_nombre());
		valores.put("identificadorParada", favorito.get_identificadorParada());
		valores.put("descripcionBandera", favorito.get_descripcionBandera());
		valores.put("calle", favorito.getCalle());
		valores.put("interseccion", favorito.getInterseccion());
		valores.put("codigoLinea", favorito.get_codigoLinea());
		getWritableDatabase().insertWithOnConflict("favoritos", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public ArrayList<Favoritos> recuperarTodosFavoritos() {
		ArrayList<Favoritos> favoritos = new ArrayList<Favoritos>();
		// ORDER BY nombre uses SQLite's default binary collation, so uppercase names sort before
		// lowercase ones.
		Cursor c = getReadableDatabase().rawQuery("SELECT nombre, identificadorParada, descripcionBandera, "
				+ "calle, interseccion, codigoLinea FROM favoritos ORDER BY nombre", null);
		while (c.moveToNext()) {
			favoritos.add(new Favoritos(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
					c.getString(4), c.getInt(5)));
		}
		c.close();
		return favoritos;
	}

	/**
	 * La favorita con ese nombre sin distinguir mayúsculas (la consulta por voz lo pasa en
	 * mayúsculas); null si no hay ninguna.
	 */
	public Favoritos recuperarFavoritoPorNombre(String nombre) {
		// Loads every favourite and compares the names in Java; an empty table returns null, and
		// nombre must not be null. Both sides go through toUpperCase, so "mi casa" matches "Mi
		// casa", but accents are not folded here, so "COLON" and "COLÓN" differ.
		for (Favoritos f : recuperarTodosFavoritos()) {
			if (f.get_nombre().toUpperCase().equals(nombre.toUpperCase())) {
				return f;
			}
		}
		return null;
	}
}
