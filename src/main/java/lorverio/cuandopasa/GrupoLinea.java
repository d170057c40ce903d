package lorverio.cuandopasa;

/**
 * Solo se usa como tipo de las listas de Main.
 */
public class GrupoLinea {
}
