package br.com.alvonia.ppcomp;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The application implements this interface. PPCompBase decodes the native display events and
 * forwards them here, but only after PP_SetDspCallbacks has registered it.
 */
public interface IPPCompDSPCallbacks
{
	/*********************************************************************************************************
	* Dsp format flags passed to the Text() and MenuShow() callbacks.
	**********************************************************************************************************/

	int DSP_F_FREETXT   = 0x00000000;   /* Normal text (Free Text).         */
	/**
	 * The behaviour values occupy bits 8 to 11, inside DSP_F_BHAVMASK. Test them with (format &
	 * DSP_F_BHAVMASK) == DSP_F_TXT2X16. DSP_F_FREETXT is 0, which is the value when no behaviour
	 * bit is set.
	 */
	int DSP_F_TXT2X16   = 0x00000100;   /* 2x16 mode (Mainly use it to display  */
										  /* messages).                */
	int DSP_F_DATAENTRY = 0x00000200;   /* DataEntry mode (Mainly use it to     */
										  /* display Menus).           */

	int DSP_F_HOTKEY = 0x00800000;      /* Hot key                          */
	/**
	 * This flag and DSP_F_HOTKEY are single bits (22 and 23) outside the behaviour mask. They can
	 * be ORed with a behaviour value.
	 */
	int DSP_F_BLOCK  = 0x00400000;      /* Block                            */

	/**
	 * Only the behaviour values fall under this mask; the hot key and block flags do not.
	 */
	int DSP_F_BHAVMASK = 0x00000f00;    /* Behavior mask                        */

	/***********************
	* Menu navigation flags.
	************************/
	/****************************************************************************
	* These are events generated when navigating the menus by the up and down
	* arrows.  The call-back function that the
	* application has to implement should return the values below to indicate,
	* respectively, that the menu to be displayed should be the one selected by
	* the up and down arrow keys.  Failure to return any of the values below for
	* those keys will result in the current menu remaining unchanged.
	*
	****************************************************************************/

	int DSPMNU_UPARROW   = 0x00000001;  /* Select upper option of menu      */
	/**
	 * Distinct single bits, returned by the application's callback to move the menu selection.
	 */
	int DSPMNU_DOWNARROW = 0x00000002;  /* Select lower option of menu      */

	/**
	Apresenta um texto no visor
	@param dspCharFormat Formato do texto
	@param sTextLine1 texto da primeira linha
	@param sTextLine2 texto da segunda linha - somente é apresentado se dspCharFormat = DSP_F_TXT2X16
	*/
	void Text(long dspCharFormat, String sTextLine1, String sTextLine2);

	/**
	Limpa o visor
	*/
	void Clear();

	/**
	Inicia a apresentação de um menu
	@param sMenuHeader cabeçalho do menu
	@param lHotKeyOutput HotKeys pressionados
	@return resultado do callback
	*/
	int MenuStart(String sMenuHeader, AtomicLong lHotKeyOutput);

	/**
	Apresenta um menu de opções
	@param lHotKeyInput HotKeys
	@param lstMenuOps opções do menu
	@param iSelectedOp opção selecionada
	@return DSP OK ou erro
	*/
	int MenuShow(long lHotKeyInput, List<String> lstMenuOps, int iSelectedOp);
}
