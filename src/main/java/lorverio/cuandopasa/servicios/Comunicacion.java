package lorverio.cuandopasa.servicios;

/**
 * Solo se usa como tipo de un campo de Main.
 */
public class Comunicacion {
}
