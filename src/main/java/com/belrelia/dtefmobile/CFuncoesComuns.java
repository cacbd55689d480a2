package com.belrelia.dtefmobile;

import java.nio.charset.StandardCharsets;

public class CFuncoesComuns {

    /**
     * Converte uma String para seu respectivo valor em Hexadecimal.
     */
    public static String asciiToHex(String texto) {
        //transforma a String em vetor de char
        char[] chars = texto.toCharArray();
        StringBuffer hex = new StringBuffer();
        //Percorre o vetor de char
        for (int i = 0; i < chars.length; i++) {
            //concatena ao vetor o numero em hexadecimal, equivalente a letra do Ascii
            hex.append(Integer.toHexString((int) chars[i]));
        }
        return hex.toString();
    }

    /**
     * Converte um vetor de bytes para seu respectivo valor em Hexadecimal.
     */
    public static String asciiToHex(byte[] texto) {
        StringBuffer hex = new StringBuffer();
        //Percorre o vetor de bytes
        for (int i = 0; i < texto.length; i++) {
            //concatena ao vetor o numero em hexadecimal, equivalente a letra do Ascii
            hex.append(Integer.toHexString((texto[i] & 0xff) | 0x100).substring(1));
        }
        return hex.toString();
    }

    /**
     * Converte uma String de Hexa para Ascii.
     */
    public static String StrHexToASCII(String hex) {
        // Junta Strings
        StringBuilder sb = new StringBuilder("");

        // Separa o String Hexa de 2 em 2 caracteres
        for (int i = 0; i < hex.length(); i = i + 2) {
            // Expects an even length; an odd length makes the last substring throw
            // StringIndexOutOfBoundsException.
            final String str = hex.substring(i, i + 2);
            int r = Integer.parseInt(str, 16);
            sb.append((char) r);
        }
        //Return String
        return sb.toString();
    }

    /**
     * Converte uma String de Hexa para Ascii. Baseado em
     * StrHexToASCII.
     *
     * @return byte[]
     */
    public static byte[] ByteHexToASCII(String hex) {
        // Junta Strings
        StringBuilder sb = new StringBuilder("");

        // Separa o String Hexa de 2 em 2 caracteres
        for (int i = 0; i < hex.length(); i = i + 2) {
            final String str = hex.substring(i, i + 2);
            int r = Integer.parseInt(str, 16);
            sb.append((char) r);
        }

        // Encodes with ISO-8859-1, so each value from 0x00 to 0xFF becomes exactly one
        // byte.
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Verifica se a String passada e um numero.
     *
     * @param input String a ser testada.
     * @return Booleano com o resultado.
     */
    public static boolean isNumeric(String input) {
        try {
            // Accepts any form Double accepts, such as "1e3" or "2.5", so a true result does not
            // guarantee that Integer.parseInt will succeed.
            Double.parseDouble(input);
            return true;
        } catch (final NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    //Centraliza uma String
    public static String centerString (int width, String s) {
        // Left pad centers the text and right pad fills it to width; for width 16 and "ABCD" that
        // gives 10 leading and 6 trailing characters.
        return String.format("%-" + width  + "s", String.format("%" + (s.length() + (width - s.length()) / 2) + "s", s));
    }

    /*
     Funcao para quebrar as faturas, para a impressora Iwl. Deixa as palavras inteiras (nao separadas em duas linhas)
     de acordo com o tamanho da fila (16).
     */
    public static String quebrar16(String quebrarFatura) {
        int tamFila = 16;

        // Rounds the length up to whole 16-character rows; a 20-character input gives tamTotal 32.
        int tamStr = quebrarFatura.length() % tamFila;
        int fimStr = (quebrarFatura.length() / tamFila);
        if (tamStr > 0) {
            fimStr = fimStr + 1;
        }
        int tamTotal = fimStr * tamFila;

        String[] quebrarLinha = quebrarFatura.split(" ");         //dividir a string por espacos

        for (int i = 0; i < (quebrarLinha.length - 1); i++) {
            if ((quebrarLinha[i].length() + quebrarLinha[i + 1].length()) < tamFila) {

                quebrarLinha[i] = quebrarLinha[i] + " " + quebrarLinha[i + 1];
                quebrarLinha[i + 1] = "";

                if ((quebrarLinha[i].length()) < tamFila) {
                    for (int j = (i + 1); j < quebrarLinha.length; j++) {
                        // Pulls in the following words while they still fit, leaving their slots empty
                        // so the output loop skips them.
                        if (((quebrarLinha[i].length()) + quebrarLinha[j].length()) < (tamFila) && (quebrarLinha[j].length() > 0)) {

                            quebrarLinha[i] = quebrarLinha[i] + " " + quebrarLinha[j];
                            quebrarLinha[j] = "";
                        } else if (quebrarLinha[j].length() > 0) {
                            break;
                        }
                    }
                }
                // pula a posicao seguinte, ja juntada a esta
                i++;
            }
        }

        String fatura = "";

        for (int l = 0; l < quebrarLinha.length; l++) {
            if ((quebrarLinha[l].length()) > 0) {
                // A word of 16 or more characters is not padded by centerString and overflows its
                // row.
                fatura = fatura + centerString (tamFila, quebrarLinha[l]);
            }
        }

        if (fatura.length() > tamTotal && fatura.substring(tamTotal).trim().isEmpty()) {
            // Only blank padding past the rounded-up input length is cut off.
            fatura = fatura.substring(0, tamTotal);
        }
        return fatura;
    }

}
