package lorverio.cuandopasa.clases;

/**
 * Solo se usa como tipo de las listas de Main.
 */
public class ParadaInterseccion {
}
