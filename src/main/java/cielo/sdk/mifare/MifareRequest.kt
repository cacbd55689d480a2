package cielo.sdk.mifare

/**
 *
 * Request for reading or writing information in the card's memory.
 *
 * A card is divided into memory sectors, when reading or writing, you have to specify the sector/block interested.
 * An offset between 0 and 16 must be provided for the block value.
 * You can determine the sector/block you are interested through the follow table.
 * You can have further information about card specification in the provided documentation section.
 *
 *
 *
 * Examples of different cards:
 *
 *
 * Card 1K:
 *
 *<table class="table table-bordered table-striped table-condensed" >
 *<tbody><tr><th>Sector</th><th>Block 0</th><th>Block 1</th><th>Block 2</th><th>Block 3</th></tr>
 *<tr><th>0</th><td>Manufacturer Data</td></td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>1</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>2</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>3</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>4</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>5</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>6</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>7</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>8</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>9</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>10</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>11</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>12</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>13</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>14</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>15</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *</tbody></table>
 *
 *
 * Card 4K
 *
 *<table class="table table-bordered table-striped table-condensed" >
 *<tbody><tr><th>Sector</th><th>Block 0</th><th>Block 1</th><th>Block 2</th><th>Block 3</th><th>...</th><th>Block 13</th><th>Block 14</th><th>Block 15</th></tr>
 *<tr><th>0</th><td>Manufacturer Data</td></td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td><td>...</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>1</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td><td>...</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>2</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td><td>...</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>3</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td><td>...</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>4</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td><td>...</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>5</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td><td>...</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>...</th><td></td><td></td><td></td><td>...</td><td></td><td></td><td></td><td>..</td></tr>
 *<tr><th>30</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td><td>...</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>31</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td><td>...</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *<tr><th>32</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>...</td><td>Information Data</td><td>Information Data</td><td>Information Data</td></tr><tr><th>33</th>
 *<td>Information Data</td><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>...</td><td>Information Data</td><td>Information Data</td><td>Information Data</td></tr>
 *<tr><th>...</th><td></td><td></td><td></td><td>..</td><td></td><td></td><td></td><td>..</td></tr>
 *<tr><th>37</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>...</td><td>Information Data</td><td>Information Data</td><td>Information Data</td></tr>
 *<tr><th>38</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>...</td><td>Information Data</td><td>Information Data</td><td>Information Data</td></tr>
 *<tr><th>39</th><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>Information Data</td><td>...</td><td>Information Data</td><td>Information Data</td><td>KEYA + CB + KEYB</td></tr>
 *</tbody></table>
 *
 *
 *
 *
 */
class MifareRequest constructor(
        /**
         * Indicate the number of the sector which will be written or read
         */
        val sector: Byte = ZERO,
        /**
         * Indicates the block number inside the sector chose
         */
        val block: Byte = ZERO,

        /**
         * This parameter indicates the data which will be written.
         * Always write 16 bytes received by this array field
         */
        val data: ByteArray = ByteArray(ZERO.toInt()),
        /**
         * This parameter indicates the value which will be used in credit operation
         */
        val value: Byte = ZERO,

        /**
         * This parameter indicates what kind of key type will be used in authenticate operation.
         * 'A' - key A or 'B' - key B
         */
        val keyType: Char = ZERO.toChar(),
        /**
         * This parameter indicates the Security key of authenticate block. In general, the key can be Default Key.
         * 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF
         */
        val key: ByteArray = ByteArray(ZERO.toInt()),
        /**
         * This parameter is used for transfer operation to indicate destination block.
         * So, externally you select a source block and specify the destination block.
         */
        val destinationBlock: Byte = ZERO
)
