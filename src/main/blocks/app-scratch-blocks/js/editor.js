/*
 * The block editor of index.html and index2.html: a scratch-blocks workspace with the robot's few
 * blocks, and the functions that the app calls with evaluateJavascript. Values go back to the app
 * as the functions' results; the bridges control, control1 and control2 are told as well.
 *
 * Program text (adruptree): MuTree{...}X, one command per block in program order:
 *   #B960=02,2,TTTT,3 forward, #B960=02,3,... backward, #B960=01,2,... left, #B960=01,3,... right
 *   (TTTT: 000f per step, four hex digits), #B9B0=0N plays the sound in slot N.
 * KuGe text (adrupkuge): hex codes a8 forward, a9 backward, aa left, ab right, once per step, then b0.
 */
var muEditor = (function () {
    var query = {};
    location.search.substring(1).split('&').forEach(function (pair) {
        var i = pair.indexOf('=');
        if (i > 0) {
            query[pair.substring(0, i)] = decodeURIComponent(pair.substring(i + 1));
        }
    });
    var zh = query.lang === 'zh-cn';
    var text = zh ? {
        start: '开始', forward: '前进 %1 步', backward: '后退 %1 步', left: '左转 %1 步', right: '右转 %1 步',
        sound: '播放声音 %1', noSound: '选择声音', setup: '设置 %1 循环 %2', motion: '运动', sounds: '声音'
    } : {
        start: 'when started', forward: 'forward %1 steps', backward: 'backward %1 steps', left: 'turn left %1 steps',
        right: 'turn right %1 steps', sound: 'play sound %1', noSound: 'pick a sound', setup: 'setup %1 loop %2',
        motion: 'Motion', sounds: 'Sound'
    };
    var moves = {
        move_forward: {label: 'forward', tree: '#B960=02,2,', kuge: 'a8'},
        move_backward: {label: 'backward', tree: '#B960=02,3,', kuge: 'a9'},
        turn_left: {label: 'left', tree: '#B960=01,2,', kuge: 'aa'},
        turn_right: {label: 'right', tree: '#B960=01,3,', kuge: 'ab'}
    };
    /** Sound names by slot id, from loadvoice and setvoice. */
    var soundNames = {};
    /** The sound field whose menu was opened last: setvoice puts the chosen sound there. */
    var soundField = null;
    var workspace;

    Blockly.Blocks.mu_start = {
        init: function () {
            this.jsonInit({message0: text.start, category: Blockly.Categories.event,
                extensions: ['colours_event', 'shape_hat']});
        }
    };
    Object.keys(moves).forEach(function (type) {
        Blockly.Blocks[type] = {
            init: function () {
                this.jsonInit({message0: text[moves[type].label],
                    args0: [{type: 'field_number', name: 'STEPS', value: 1, min: 1, max: 99, precision: 1}],
                    category: Blockly.Categories.motion, extensions: ['colours_motion', 'shape_statement']});
            }
        };
    });
    Blockly.Blocks.play_sound = {
        init: function () {
            this.jsonInit({message0: text.sound, args0: [{type: 'field_dropdown', name: 'SOUND', options: sounds}],
                category: Blockly.Categories.sound, extensions: ['colours_sounds', 'shape_statement']});
        }
    };
    Blockly.Blocks.moonbotcontrols_setuploop = {
        init: function () {
            this.jsonInit({message0: text.setup, args0: [{type: 'input_statement', name: 'SETUP'},
                {type: 'input_statement', name: 'LOOP'}], category: Blockly.Categories.control,
                extensions: ['colours_control', 'shape_statement']});
        }
    };

    function sounds() {
        var options = [[text.noSound, '0']];
        Object.keys(soundNames).forEach(function (slot) {
            options.push([soundNames[slot], slot]);
        });
        return options;
    }

    var toolbox = '<xml><category name="' + text.motion + '" id="motion" colour="#4C97FF" secondaryColour="#3373CC">'
        + '<block type="move_forward"></block><block type="move_backward"></block>'
        + '<block type="turn_left"></block><block type="turn_right"></block></category>'
        + '<category name="' + text.sounds + '" id="sound" colour="#CF63CF" secondaryColour="#C94FC9">'
        + '<block type="play_sound"></block></category></xml>';

    /**
     * Blocks in program order: the stacks under the start blocks (every stack when there is none),
     * statement inputs before what follows.
     */
    function program() {
        var list = [];
        function walk(block) {
            for (; block; block = block.getNextBlock()) {
                list.push(block);
                block.inputList.forEach(function (input) {
                    if (input.type === Blockly.NEXT_STATEMENT && input.connection) {
                        walk(input.connection.targetBlock());
                    }
                });
            }
        }
        var tops = workspace.getTopBlocks(true);
        var started = tops.filter(function (block) {
            return block.type === 'mu_start';
        });
        (started.length ? started : tops).forEach(walk);
        return list;
    }

    function steps(block) {
        return Math.max(1, parseInt(block.getFieldValue('STEPS'), 10) || 1);
    }

    function hex4(n) {
        return ('0000' + n.toString(16)).slice(-4);
    }

    function tell(bridge, method, value) {
        if (window[bridge] && window[bridge][method]) {
            window[bridge][method](String(value));
        }
    }

    function load(xml) {
        workspace.clear();
        try {
            Blockly.Xml.domToWorkspace(Blockly.Xml.textToDom(xml), workspace);
        } catch (e) {
            console.warn('not loaded: ' + e);
        }
    }

    window.adrcount = function () {
        var count = workspace.getAllBlocks().length;
        tell('control', 'processadrcount', count);
        return count;
    };
    window.adrupxml = function () {
        var xml = Blockly.Xml.domToText(Blockly.Xml.workspaceToDom(workspace));
        tell('control1', 'processadrupxml', xml);
        return xml;
    };
    window.adruptree = function () {
        var tree = '';
        program().forEach(function (block) {
            if (moves[block.type]) {
                tree += moves[block.type].tree + hex4(15 * steps(block)) + ',3';
            } else if (block.type === 'play_sound' && block.getFieldValue('SOUND') !== '0') {
                tree += '#B9B0=0' + block.getFieldValue('SOUND');
            }
        });
        tree = tree ? 'MuTree{' + tree + '}X' : '';
        tell('control2', 'processadruptree', tree);
        return tree;
    };
    window.adrupkuge = function () {
        var codes = '';
        program().forEach(function (block) {
            if (moves[block.type]) {
                for (var i = steps(block); i > 0; i--) {
                    codes += moves[block.type].kuge;
                }
            }
        });
        return codes ? codes + 'b0' : '';
    };
    window.adrloadxml = function (xml) {
        load(xml);
    };
    window.setload = function () {
        workspace.clear();
    };
    /** True while a sound block's menu is open: the app then shows its sound dialog. */
    window.getvoice = function () {
        var owner = Blockly.DropDownDiv.owner_;
        if (Blockly.DropDownDiv.isVisible() && owner && owner.name === 'SOUND') {
            soundField = owner;
            return true;
        }
        return false;
    };
    /** The slot ids of the sound blocks, e.g. "1;3;1". */
    window.getvoiceid = function () {
        return workspace.getAllBlocks().filter(function (block) {
            return block.type === 'play_sound' && block.getFieldValue('SOUND') !== '0';
        }).map(function (block) {
            return block.getFieldValue('SOUND');
        }).join(';');
    };
    window.setvoice = function (name, slot) {
        soundNames[slot] = name;
        if (soundField && soundField.sourceBlock_ && !soundField.sourceBlock_.isInFlyout) {
            soundField.setValue(String(slot));
        }
    };
    /** [{slotId, name}] of the project's sounds. */
    window.loadvoice = function (list) {
        (typeof list === 'string' ? JSON.parse(list) : list).forEach(function (sound) {
            soundNames[sound.slotId] = sound.name;
        });
        workspace.getAllBlocks().forEach(function (block) {
            if (block.type === 'play_sound') {
                block.setFieldValue(block.getFieldValue('SOUND'), 'SOUND');
            }
        });
    };
    /** A mission's toolbox: a category list, or blocks that go into one category. */
    window.speclist4 = function (xml) {
        if (xml.indexOf('<category') < 0) {
            xml = xml.replace(/^\s*<xml[^>]*>/, '').replace(/<\/xml>\s*$/, '');
            xml = '<xml><category name="' + text.motion + '" id="mission" colour="#4C97FF" secondaryColour="#3373CC">'
                + xml + '</category></xml>';
        }
        workspace.updateToolbox(xml);
    };
    /** A mission's play function: kept for the page's scripts (js/apprefresh.js may use it). */
    window.setplayfunction = function (play) {
        window.muPlayFunction = play;
    };

    return {
        start: function (id) {
            workspace = Blockly.inject(id, {
                toolbox: toolbox, media: 'scratch-blocks/media/', sounds: false, trashcan: true,
                scrollbars: true, zoom: {controls: true, wheel: true, startScale: 0.75}
            });
        },
        workspace: function () {
            return workspace;
        }
    };
})();
